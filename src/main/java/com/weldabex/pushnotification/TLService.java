/*
 * Subclass of the SDK's JCommonService with no added behaviour.
 */
package com.weldabex.pushnotification;

import cn.jpush.android.service.JCommonService;

public class TLService extends JCommonService {
}
