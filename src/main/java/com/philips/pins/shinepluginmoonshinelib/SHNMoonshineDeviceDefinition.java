/*
 * Builds a device object for one Bluetooth address and attaches all of its services and
 * capabilities. createDeviceFromDeviceAddress creates the device, adds a removal listener to the
 * association, runs setupMoonshineCapabilities and returns the device in a wrapper.
 * setupMoonshineCapabilities registers the streaming and device-information services and creates
 * capabilities that share one per-device persistent storage. It also installs a
 * packet-communication listener that, whenever protocol interfaces become available, hands each
 * interface to its capability. Capabilities are registered right away, but they only get their
 * protocol interfaces later, in that listener.
 */
package com.philips.pins.shinepluginmoonshinelib;

import com.philips.pins.packetcommunication.ConfigInterfaceDispatcher;
import com.philips.pins.packetcommunication.IConfig;
import com.philips.pins.packetcommunication.LoggingConfigEvents;
import com.philips.pins.packetcommunication.LoggingConfigInterfaceDecorator;
import com.philips.pins.shinelib.SHNCapabilityType;
import com.philips.pins.shinelib.SHNCentral;
import com.philips.pins.shinelib.SHNDevice;
import com.philips.pins.shinelib.SHNDeviceAssociation;
import com.philips.pins.shinelib.SHNDeviceDefinitionInfo;
import com.philips.pins.shinelib.SHNDeviceImpl;
import com.philips.pins.shinelib.SHNUserConfiguration;
import com.philips.pins.shinelib.SHNUserConfigurationImpl;
import com.philips.pins.shinelib.capabilities.SHNCapabilityDeviceInformationCached;
import com.philips.pins.shinelib.protocols.moonshinestreaming.SHNProtocolByteStreamingVersionSwitcher;
import com.philips.pins.shinelib.protocols.moonshinestreaming.SHNProtocolMoonshineStreaming;
import com.philips.pins.shinelib.services.SHNServiceDeviceInformation;
import com.philips.pins.shinelib.services.SHNServiceMoonshineStreaming;
import com.philips.pins.shinelib.utility.DeviceInformationCache;
import com.philips.pins.shinelib.utility.PersistentStorage;
import com.philips.pins.shinelib.wrappers.SHNDeviceWrapper;
import com.philips.pins.shinepluginmoonshinelib.capabilities.DeviceDiagnostics;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityBatteryMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityClearUserDataMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfigEnergyIntakeMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfigInitializer;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfigSedentaryMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfigTargetsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityConfigWearingPositionMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityDataModelDebuggingMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityDataStreamingMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityDeviceInformationMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityFirmwareUpdateMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.SHNCapabilityNotificationsMoonshine;
import com.philips.pins.shinepluginmoonshinelib.capabilities.logsynchronization.SHNCapabilityLogSynchronizationMoonshine;
import com.philips.pins.shinepluginmoonshinelib.configurationpusher.SHNDaylightSavingTimeConfigMoonshine;
import com.philips.pins.shinepluginmoonshinelib.configurationpusher.SHNLocalisationCapabilityConfig;
import com.philips.pins.shinepluginmoonshinelib.configurationpusher.SHNUserConfigurationCapabilityConfig;
import com.philips.pins.shinepluginmoonshinelib.configurationpusher.SHNUserConfigurationPusherMoonshine;
import com.philips.pins.shinepluginmoonshinelib.datetimepusher.SHNDateTimePusherMoonshine;
import com.philips.pins.shinepluginmoonshinelib.helper.MoonshinePreferenceWrapper;
import com.philips.pins.shinepluginmoonshinelib.packetcommunication.SHNPacketCommunicationMoonshine;

import java.util.TimeZone;

public class SHNMoonshineDeviceDefinition implements SHNDeviceDefinitionInfo.SHNDeviceDefinition {

    private static final String TAG = SHNMoonshineDeviceDefinition.class.getSimpleName();

    /**
     * Called by the framework for each device it creates for this definition, so every call sets
     * up a fresh, independent set of services and capabilities.
     */
    @Override
    public SHNDevice createDeviceFromDeviceAddress(String address, final SHNDeviceDefinitionInfo shnDeviceDefinitionInfo, SHNCentral shnCentral) {
        // The device type name comes from the definition info, which is the same name the removal
        // listener below compares against.
        SHNDeviceImpl shnDevice = new SHNDeviceImpl(shnCentral.getBTDevice(address), shnCentral, shnDeviceDefinitionInfo.getDeviceTypeName(), SHNDeviceImpl.SHNBondInitiator.APP);
        // A new listener object is passed on every call, even when one was added for an earlier
        // device.
        prepareDeviceAssociation(shnCentral.getShnDeviceAssociation(), shnDeviceDefinitionInfo);
        setupMoonshineCapabilities(shnCentral, shnDevice);
        return new SHNDeviceWrapper(shnDevice);
    }

    private void prepareDeviceAssociation(SHNDeviceAssociation shnDeviceAssociation, final SHNDeviceDefinitionInfo shnDeviceDefinitionInfo) {
        shnDeviceAssociation.addDeviceRemovedListeners(new SHNDeviceAssociation.DeviceRemovedListener() {
            @Override
            public void onAssociatedDeviceRemoved(SHNDevice shnDevice) {
                // A device whose type name differs from this definition's is left connected when
                // it is removed from the association.
                if (shnDeviceDefinitionInfo.getDeviceTypeName().equals(shnDevice.getDeviceTypeName())) {
                    shnDevice.disconnect();
                }
            }
        });
    }

    /**
     * The order matters: the services are registered and the protocol is built before the
     * packet-communication layer that is stacked on top of it, and the listener is set before the
     * capabilities are registered.
     */
    private void setupMoonshineCapabilities(final SHNCentral shnCentral, final SHNDeviceImpl shnDevice) {
        // This single storage is shared by the diagnostics, the log-sync preferences, the four
        // config capabilities, the device-information cache, the notifications capability and the
        // config initializer.
        PersistentStorage persistentStorageForDevice = shnCentral.getPersistentStorageFactory().getPersistentStorageForDevice(shnDevice);
        final String deviceAddress = shnDevice.getAddress();

        SHNServiceMoonshineStreaming shnServiceMoonshineStreaming = new SHNServiceMoonshineStreaming();
        shnDevice.registerService(shnServiceMoonshineStreaming);
        // The protocol is set as the service's listener, so incoming streaming data goes from the
        // service to the protocol, and later to the packet-communication layer built on it.
        final SHNProtocolMoonshineStreaming shnProtocolMoonshineStreaming = new SHNProtocolByteStreamingVersionSwitcher(shnServiceMoonshineStreaming, shnCentral.getInternalHandler());
        shnServiceMoonshineStreaming.setShnServiceMoonshineStreamingListener(shnProtocolMoonshineStreaming);

        final SHNCapabilityFirmwareUpdateMoonshine shnCapabilityFirmwareUpdate = new SHNCapabilityFirmwareUpdateMoonshine(shnCentral.getShnDeviceScanner().getShnDeviceScannerInternal(), deviceAddress);
        final SHNCapabilityBatteryMoonshine shnCapabilityBatteryMoonshine = new SHNCapabilityBatteryMoonshine();

        final DeviceDiagnostics deviceDiagnostics = new DeviceDiagnostics(persistentStorageForDevice);

        final SHNCapabilityLogSynchronizationMoonshine shnCapabilityLogSynchronizationMoonshine = new SHNCapabilityLogSynchronizationMoonshine(deviceAddress, new MoonshinePreferenceWrapper(persistentStorageForDevice), deviceDiagnostics);

        SHNUserConfiguration shnUserConfiguration = shnCentral.getSHNUserConfiguration();

        // Both configuration adapters below need the concrete class. When the check fails, the
        // exception is thrown after the streaming service is already registered on the device but
        // before any capability is registered.
        if (!(shnUserConfiguration instanceof SHNUserConfigurationImpl)) {
            throw new RuntimeException("shnCentral.getSHNUserConfiguration() has to be an instance of SHNUserConfigurationImpl");
        }

        SHNUserConfigurationImpl shnUserConfigurationImpl = (SHNUserConfigurationImpl) shnUserConfiguration;

        SHNUserConfigurationCapabilityConfig shnUserConfigurationCapabilityConfig = new SHNUserConfigurationCapabilityConfig(shnUserConfigurationImpl);
        SHNLocalisationCapabilityConfig shnLocalisationCapabilityConfig = new SHNLocalisationCapabilityConfig(shnUserConfigurationImpl);
        SHNCapabilityConfigWearingPositionMoonshine shnCapabilityConfigWearingPositionMoonshine = new SHNCapabilityConfigWearingPositionMoonshine(persistentStorageForDevice);
        SHNCapabilityConfigSedentaryMoonshine shnCapabilityConfigSedentaryMoonshine = new SHNCapabilityConfigSedentaryMoonshine(persistentStorageForDevice);
        SHNCapabilityConfigTargetsMoonshine shnCapabilityConfigTargetsMoonshine = new SHNCapabilityConfigTargetsMoonshine(persistentStorageForDevice);
        SHNCapabilityConfigEnergyIntakeMoonshine capabilityConfigEnergyIntakeMoonshine = new SHNCapabilityConfigEnergyIntakeMoonshine(persistentStorageForDevice);

        final SHNCapabilityClearUserDataMoonshine shnCapabilityClearUserDataMoonshine = new SHNCapabilityClearUserDataMoonshine();

        // Uses the default time zone read at the moment the device is created.
        NextDSTTransitionCalculator nextDSTTransitionCalculator = new NextDSTTransitionCalculator(TimeZone.getDefault());
        SHNDaylightSavingTimeConfigMoonshine daylightSavingTimeConfigMoonshine = new SHNDaylightSavingTimeConfigMoonshine(shnCentral, nextDSTTransitionCalculator);

        // The pusher gathers seven configuration sources. It does not get an IConfig until the
        // listener below provides one.
        final SHNUserConfigurationPusherMoonshine shnUserConfigurationPusherMoonshine = new SHNUserConfigurationPusherMoonshine(shnUserConfigurationCapabilityConfig, shnLocalisationCapabilityConfig,
                shnCapabilityConfigWearingPositionMoonshine, shnCapabilityConfigSedentaryMoonshine, shnCapabilityConfigTargetsMoonshine, daylightSavingTimeConfigMoonshine, capabilityConfigEnergyIntakeMoonshine);

        final SHNCapabilityDataStreamingMoonshine shnCapabilityDataStreaming = new SHNCapabilityDataStreamingMoonshine();

        SHNServiceDeviceInformation shnServiceDeviceInformation = new SHNServiceDeviceInformation();
        shnDevice.registerService(shnServiceDeviceInformation);

        SHNCapabilityDeviceInformationMoonshine shnCapabilityDeviceInformation = new SHNCapabilityDeviceInformationMoonshine(shnServiceDeviceInformation);
        DeviceInformationCache deviceInformationCache = new DeviceInformationCache(persistentStorageForDevice);
        // The cached capability wraps the live one, and only the cached capability is registered
        // as DEVICE_INFORMATION. The live one still receives the identification proxy in the
        // listener.
        SHNCapabilityDeviceInformationCached shnCapabilityDeviceInformationCached = new SHNCapabilityDeviceInformationCached(shnCapabilityDeviceInformation, shnServiceDeviceInformation, deviceInformationCache);

        final SHNCapabilityNotificationsMoonshine shnCapabilityNotificationsMoonshine = new SHNCapabilityNotificationsMoonshine(persistentStorageForDevice);

        final SHNDateTimePusherMoonshine shnDateTimePusherMoonshine = new SHNDateTimePusherMoonshine();

        final SHNCapabilityDataModelDebuggingMoonshine shnCapabilityDataModelDebuggingMoonshine = new SHNCapabilityDataModelDebuggingMoonshine();

        final SHNPacketCommunicationMoonshine shnPacketCommunicationMoonshine = new SHNPacketCommunicationMoonshine(shnProtocolMoonshineStreaming);
        // Log synchronization reports its state changes upward to the packet-communication layer.
        shnCapabilityLogSynchronizationMoonshine.setUpperStateChangeListener(shnPacketCommunicationMoonshine.getUpperStateChangeListener());

        shnPacketCommunicationMoonshine.SetListener(new SHNPacketCommunicationMoonshine.SHNPacketCommunicationMoonshineListener() {
            // Keeps the most recent dispatcher so that the next availability change can clear its
            // listeners before a new one replaces it.
            private ConfigInterfaceDispatcher configInterfaceDispatcher = null;

            @Override
            public void onInterfaceAvailabilityChanged() {
                // This runs on every availability change, not only the first one.
                shnPacketCommunicationMoonshine.addUpperLayerToWaitFor(shnCapabilityLogSynchronizationMoonshine);

                shnCapabilityNotificationsMoonshine.setIMobileNotifications(shnPacketCommunicationMoonshine.getIMobileNotifications());
                shnCapabilityBatteryMoonshine.setIBattery(shnPacketCommunicationMoonshine.getIBattery());
                shnCapabilityLogSynchronizationMoonshine.setLogSynchronizationProtocol(shnPacketCommunicationMoonshine.getILogSynchronization());

                shnCapabilityFirmwareUpdate.setISoftwareDownload(shnPacketCommunicationMoonshine.getSoftwareDownloadProxy());
                shnCapabilityDeviceInformation.setIIdentification(shnPacketCommunicationMoonshine.getIdentificationProxy());
                shnCapabilityDataStreaming.setIStreamer(shnPacketCommunicationMoonshine.getDataStreamingProxy());
                shnCapabilityDataModelDebuggingMoonshine.setIRemoteDebugger(shnPacketCommunicationMoonshine.getRemoteDebuggerProxy());

                IConfig iConfig = shnPacketCommunicationMoonshine.getIConfig();

                // When there is no config interface, the initializer and the date-time pusher are
                // skipped, and the date-time pusher keeps any IConfig it had before. The two
                // setters after this block still run and are given null.
                if (iConfig != null) {
                    // The same logging, dispatching wrapper is given to the initializer, the
                    // date-time pusher, the user-configuration pusher and the clear-user-data
                    // capability.
                    iConfig = wrapIConfig(iConfig);
                    SHNCapabilityConfigInitializer shnCapabilityConfigInitializer = new SHNCapabilityConfigInitializer(persistentStorageForDevice);
                    shnCapabilityConfigInitializer.init(iConfig);

                    shnDateTimePusherMoonshine.setIConfig(iConfig);
                }

                shnUserConfigurationPusherMoonshine.setIConfig(iConfig);
                shnCapabilityClearUserDataMoonshine.setIConfig(iConfig);
            }

            @Override
            public void onUpperlayersReady() {
                // Moves the protocol to its ready state only after the upper layers, such as log
                // synchronization, report that they are ready.
                shnProtocolMoonshineStreaming.transitionToReady();
            }

            // Clearing the old dispatcher's listeners means a replaced dispatcher no longer
            // forwards events. The new one gets a single logging listener.
            private ConfigInterfaceDispatcher wrapIConfig(IConfig iConfig) {
                if (configInterfaceDispatcher != null) {
                    configInterfaceDispatcher.clearAllEventsListeners();
                }
                configInterfaceDispatcher = new ConfigInterfaceDispatcher(new LoggingConfigInterfaceDecorator(iConfig));
                configInterfaceDispatcher.SetEventsListener(new LoggingConfigEvents());
                return configInterfaceDispatcher;
            }
        });

        // These capabilities are registered before any protocol interface has been handed to them.
        // Until onInterfaceAvailabilityChanged runs, they have no interface to talk through.
        shnDevice.registerCapability(shnCapabilityBatteryMoonshine, SHNCapabilityType.BATTERY);
        shnDevice.registerCapability(shnCapabilityNotificationsMoonshine, SHNCapabilityType.NOTIFICATIONS);
        shnDevice.registerCapability(shnCapabilityLogSynchronizationMoonshine, SHNCapabilityType.LOG_SYNCHRONIZATION);
        shnDevice.registerCapability(shnCapabilityFirmwareUpdate, SHNCapabilityType.FIRMWARE_UPDATE);
        shnDevice.registerCapability(shnCapabilityDeviceInformationCached, SHNCapabilityType.DEVICE_INFORMATION);
        shnDevice.registerCapability(shnCapabilityDataStreaming, SHNCapabilityType.DATA_STREAMING);
        shnDevice.registerCapability(shnCapabilityDataModelDebuggingMoonshine, SHNCapabilityType.DATA_MODEL_DEBUG);
        shnDevice.registerCapability(deviceDiagnostics, SHNCapabilityType.DEVICE_DIAGNOSTIC);

        shnDevice.registerCapability(shnCapabilityConfigWearingPositionMoonshine, SHNCapabilityType.WEARING_POSITION);
        shnDevice.registerCapability(shnCapabilityConfigSedentaryMoonshine, SHNCapabilityType.CONFIG_SEDENTARY);
        shnDevice.registerCapability(shnCapabilityConfigTargetsMoonshine, SHNCapabilityType.CONFIG_TARGETS);
        shnDevice.registerCapability(capabilityConfigEnergyIntakeMoonshine, SHNCapabilityType.CONFIG_ENERGY_INTAKE);

        // The user-configuration pusher and the date-time pusher are not registered as
        // capabilities. They only receive the config interface through the listener.
        shnDevice.registerCapability(shnCapabilityClearUserDataMoonshine, SHNCapabilityType.CLEAR_USER_DATA);
    }
}
