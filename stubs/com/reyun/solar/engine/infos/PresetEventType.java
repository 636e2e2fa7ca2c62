// Stand-in for the SolarEngine SDK's preset event types.
package com.reyun.solar.engine.infos;

public enum PresetEventType {
    AppInstall,
    AppStart,
    AppEnd,
    All
}
