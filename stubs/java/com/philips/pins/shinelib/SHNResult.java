// Stand-in for the BLE library's result codes: the constants the project names.
package com.philips.pins.shinelib;

public enum SHNResult {
    SHNOk,
    SHNAborted,
    SHNErrorConnectionLost,
    SHNErrorInvalidParameter,
    SHNErrorUnsupportedOperation,
    SHNErrorProcedureAlreadyInProgress,
    SHNErrorUnknownLogSyncRecordType,
    SHNErrorLogSyncBufferFormat,
    SHNErrorPluginDenied,
    SHNErrorAssociationFailed,
    SHNErrorBondLost,
    SHNErrorTimeout,
    SHNErrorServiceUnavailable,
    SHNErrorInvalidState,
    SHNErrorInvalidResponse,
    SHNErrorUnsupportedDataType,
    SHNErrorOperationFailed
}
