// Stand-in for the native sleep-analysis library libfxcjni: the JNI functions that
// com.philips.ips.vso.jniwrapper.NativeFXC declares, turning WeST blobs into sleep-session metrics.
//
// WeST blob (the stand-in's own layout; the simulated watch logs one per record of type 46).
// All values little-endian.
//
//   offset  size  field
//     0      1    token type, 47 (WeST)
//     1      2    payload length n; the blob is 3 + n bytes
//     3      1    layout version, 1
//     4      1    flags: bit 0 = a sleep session starts with this blob,
//                        bit 1 = the session ends with this blob
//     5      1    start source (0 Automatic, 1 SleepIntent, 2 Interrupted), read when bit 0 is set
//     6      1    end source (same values), read when bit 1 is set
//     7      1    epoch length in seconds, 1 to 127
//     8      2    number of epochs k in this blob
//    10      3    reserved, 0 (keeps the time at offset 13, where DBWestData reads it)
//    13      4    start of the blob's first epoch, seconds since 1970 (UTC)
//    17     2k    k x [activity count u8][heart rate in bpm u8, 255 = no reading]
//
// A session is the epochs from the blob with the start flag up to the blob with the end flag
// (both may be the same blob). Process completes it into metric 48 (the layout FXCSleepSession
// parses); only the Process that completes a session reports metric 48 as updated, and the next
// SetMetric or Process clears that again.
//
// Stages per epoch: Wake when the activity count is 40 or more; otherwise, against the mean heart
// rate of the session's resting epochs, Deep at 4 bpm or more below it, REM at 4 bpm or more above
// it, else Light (also Light without a heart-rate reading). Stage bytes: 0 Wake, 1 Light, 2 Deep,
// 3 REM. Epoch quality is 4 with a heart-rate reading and 1 without; the session's quality and
// the sleeping heart-rate quality are 4 x the share of (sleeping) epochs with a reading. The
// sleeping heart rate is the mean over the sleeping epochs with a reading.
//
// Return codes: 0 success; non-fatal (as FXC reads them): 513 a metric this library does not take
// (ignored), 4098 epochs outside a session (ignored), 4099 session full (further epochs dropped);
// fatal: 1 no or uninitialised instance, 2 malformed blob, 3 unknown metric type, 4 no metric yet.
//
// All state lives in the instance byte array the wrapper passes; it is read and written back on
// every call.
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FXC_OK 0
#define FXC_NOT_TAKEN 513
#define FXC_OUTSIDE_SESSION 4098
#define FXC_SESSION_FULL 4099
#define FXC_BAD_INSTANCE 1
#define FXC_BAD_BLOB 2
#define FXC_UNKNOWN_METRIC 3
#define FXC_NO_METRIC 4

#define WEST_TYPE 47
#define SLEEP_SESSION_TYPE 48
#define WEST_HEADER 17
#define NO_HEART_RATE 255
#define WAKE_ACTIVITY 40
#define STAGE_BAND 4
#define MAX_EPOCHS 2880 /* a day of 30 s epochs */
#define METRIC_HEADER 19
#define MAGIC 0x46584331u /* "FXC1" */

enum { STAGE_WAKE, STAGE_LIGHT, STAGE_DEEP, STAGE_REM };

typedef struct {
    uint32_t magic;
    uint32_t start;        /* session start, seconds since 1970 */
    uint32_t end;          /* end of the last epoch taken */
    uint16_t epochs;       /* epochs taken */
    uint16_t metricLength; /* bytes in metric, 0 when no session has completed */
    uint8_t open;          /* a session is being collected */
    uint8_t ending;        /* the last blob ended it; Process completes it */
    uint8_t updated;       /* the last Process completed a session */
    uint8_t startSource;
    uint8_t endSource;
    uint8_t epochLength;
    uint8_t reserved[2];
    uint8_t epoch[MAX_EPOCHS][2];  /* activity, heart rate */
    uint8_t metric[METRIC_HEADER + 2 * MAX_EPOCHS];
} Instance;

/* Copies the instance out of the wrapper's array into *s (malloc'd; the caller frees it). */
static int load(JNIEnv *env, jbyteArray inst, Instance **s) {
    *s = NULL;
    if (inst == NULL || (*env)->GetArrayLength(env, inst) < (jsize)sizeof(Instance))
        return FXC_BAD_INSTANCE;
    *s = malloc(sizeof(Instance));
    if (*s == NULL)
        return FXC_BAD_INSTANCE;
    (*env)->GetByteArrayRegion(env, inst, 0, sizeof(Instance), (jbyte *)*s);
    return (*s)->magic == MAGIC ? FXC_OK : FXC_BAD_INSTANCE;
}

/* Writes *s back into the wrapper's array and frees it. */
static void store(JNIEnv *env, jbyteArray inst, Instance *s) {
    (*env)->SetByteArrayRegion(env, inst, 0, sizeof(Instance), (const jbyte *)s);
    free(s);
}

static void put32(uint8_t *p, uint32_t v) {
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

static int output(JNIEnv *env, jobject container, const uint8_t *data, jsize length) {
    jclass cls = (*env)->GetObjectClass(env, container);
    jmethodID update = (*env)->GetMethodID(env, cls, "updateContainer", "([B)V");
    jbyteArray array = (*env)->NewByteArray(env, length);
    if (update == NULL || array == NULL)
        return FXC_BAD_INSTANCE;
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *)data);
    (*env)->CallVoidMethod(env, container, update, array);
    return FXC_OK;
}

/* Stages the session's epochs and writes metric 48. */
static void complete(Instance *s) {
    unsigned restSum = 0, restCount = 0, sleepCount = 0, withRate = 0, mean = 0;
    uint8_t *m = s->metric;
    uint16_t i;

    for (i = 0; i < s->epochs; i++) {
        if (s->epoch[i][1] != NO_HEART_RATE)
            withRate++;
        if (s->epoch[i][0] < WAKE_ACTIVITY) {
            sleepCount++;
            if (s->epoch[i][1] != NO_HEART_RATE) {
                restSum += s->epoch[i][1];
                restCount++;
            }
        }
    }
    if (restCount > 0)
        mean = (restSum + restCount / 2) / restCount;

    m[0] = SLEEP_SESSION_TYPE;
    m[1] = METRIC_HEADER - 3;
    m[2] = 1;
    m[3] = s->epochs ? 4 * withRate / s->epochs : 0;
    put32(m + 4, s->start);
    put32(m + 8, s->end);
    m[12] = s->startSource;
    m[13] = s->endSource;
    m[14] = sleepCount ? 4 * restCount / sleepCount : 0;
    m[15] = mean;
    m[16] = s->epochLength;
    m[17] = s->epochs & 0xFF;
    m[18] = s->epochs >> 8;
    for (i = 0; i < s->epochs; i++) {
        uint8_t activity = s->epoch[i][0], rate = s->epoch[i][1], stage = STAGE_LIGHT;
        if (activity >= WAKE_ACTIVITY)
            stage = STAGE_WAKE;
        else if (rate != NO_HEART_RATE && rate + STAGE_BAND <= mean)
            stage = STAGE_DEEP;
        else if (rate != NO_HEART_RATE && rate >= mean + STAGE_BAND)
            stage = STAGE_REM;
        m[METRIC_HEADER + 2 * i] = rate != NO_HEART_RATE ? 4 : 1;
        m[METRIC_HEADER + 2 * i + 1] = stage;
    }
    s->metricLength = METRIC_HEADER + 2 * s->epochs;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_GetInstanceSize(JNIEnv *env, jclass cls) {
    return sizeof(Instance);
}

/* A stored instance carries on where it was; anything else starts fresh. */
JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_Initialise(JNIEnv *env, jclass cls, jbyteArray inst) {
    Instance *s;
    if (load(env, inst, &s) != FXC_OK) {
        if (s == NULL)
            return FXC_BAD_INSTANCE;
        memset(s, 0, sizeof(Instance));
        s->magic = MAGIC;
    }
    store(env, inst, s);
    return FXC_OK;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_Terminate(JNIEnv *env, jclass cls, jbyteArray inst) {
    static const uint32_t none = 0;
    if (inst == NULL || (*env)->GetArrayLength(env, inst) < (jsize)sizeof(Instance))
        return FXC_BAD_INSTANCE;
    (*env)->SetByteArrayRegion(env, inst, 0, sizeof(none), (const jbyte *)&none);
    return FXC_OK;
}

/* Bytes 0-2: version 1.0.0; bytes 3-15: the release date as text. */
JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_GetVersionInfo(JNIEnv *env, jclass cls, jbyteArray version) {
    static const uint8_t info[16] = {1, 0, 0, '2', '0', '2', '6', '-', '1', '2', '-', '1', '4'};
    if (version == NULL || (*env)->GetArrayLength(env, version) < (jsize)sizeof(info))
        return FXC_BAD_INSTANCE;
    (*env)->SetByteArrayRegion(env, version, 0, sizeof(info), (const jbyte *)info);
    return FXC_OK;
}

/* Checks a WeST blob; FXC_OK when it has the layout above. */
static int check(const uint8_t *blob, jsize length) {
    if (length < 1 || blob[0] != WEST_TYPE)
        return FXC_NOT_TAKEN;
    if (length < WEST_HEADER || blob[1] + (blob[2] << 8) != length - 3 || blob[3] != 1
            || blob[5] > 2 || blob[6] > 2 || blob[7] < 1 || blob[7] > 127
            || WEST_HEADER + 2 * (blob[8] + (blob[9] << 8)) != length)
        return FXC_BAD_BLOB;
    return FXC_OK;
}

/* Adds the blob's epochs to the session it starts or continues. */
static int take(Instance *s, const uint8_t *blob) {
    unsigned count = blob[8] + (blob[9] << 8), taken, i;
    uint32_t time = blob[13] | (blob[14] << 8) | (blob[15] << 16) | ((uint32_t)blob[16] << 24);

    if (blob[4] & 1) {
        s->open = 1;
        s->ending = 0;
        s->epochs = 0;
        s->start = time;
        s->startSource = blob[5];
        s->epochLength = blob[7];
    } else if (!s->open || s->ending) {
        return FXC_OUTSIDE_SESSION;
    } else if (blob[7] != s->epochLength) {
        return FXC_BAD_BLOB;
    }

    taken = count <= MAX_EPOCHS - s->epochs ? count : MAX_EPOCHS - s->epochs;
    for (i = 0; i < taken; i++) {
        s->epoch[s->epochs + i][0] = blob[WEST_HEADER + 2 * i];
        s->epoch[s->epochs + i][1] = blob[WEST_HEADER + 2 * i + 1];
    }
    s->epochs += taken;
    s->end = time + taken * s->epochLength;
    if (blob[4] & 2) {
        s->ending = 1;
        s->endSource = blob[6];
    }
    return taken < count ? FXC_SESSION_FULL : FXC_OK;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_SetMetric(JNIEnv *env, jclass cls, jbyteArray inst, jbyteArray metricIn) {
    Instance *s;
    jbyte *blob;
    jsize length;
    int err = load(env, inst, &s);

    if (err != FXC_OK) {
        free(s);
        return err;
    }
    s->updated = 0;
    err = FXC_NOT_TAKEN;
    if (metricIn != NULL && (blob = (*env)->GetByteArrayElements(env, metricIn, NULL)) != NULL) {
        length = (*env)->GetArrayLength(env, metricIn);
        err = check((const uint8_t *)blob, length);
        if (err == FXC_OK)
            err = take(s, (const uint8_t *)blob);
        (*env)->ReleaseByteArrayElements(env, metricIn, blob, JNI_ABORT);
    }
    store(env, inst, s);
    return err;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_Process(JNIEnv *env, jclass cls, jbyteArray inst) {
    Instance *s;
    int err = load(env, inst, &s);
    if (err != FXC_OK) {
        free(s);
        return err;
    }
    s->updated = s->open && s->ending;
    if (s->updated) {
        complete(s);
        s->open = 0;
        s->ending = 0;
    }
    store(env, inst, s);
    return FXC_OK;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_ListUpdatedMetrics(JNIEnv *env, jclass cls, jbyteArray inst, jobject listOut) {
    static const uint8_t sleepSession = SLEEP_SESSION_TYPE;
    Instance *s;
    int err = load(env, inst, &s);
    if (err == FXC_OK)
        err = output(env, listOut, &sleepSession, s->updated ? 1 : 0);
    free(s);
    return err;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_ListRequiredMetrics(JNIEnv *env, jclass cls, jbyteArray inst, jobject listOut) {
    static const uint8_t west = WEST_TYPE;
    Instance *s;
    int err = load(env, inst, &s);
    if (err == FXC_OK)
        err = output(env, listOut, &west, 1);
    free(s);
    return err;
}

JNIEXPORT jint JNICALL Java_com_philips_ips_vso_jniwrapper_NativeFXC_GetMetric(JNIEnv *env, jclass cls, jbyteArray inst, jint requestedSchema, jobject metricOut) {
    Instance *s;
    int err = load(env, inst, &s);
    if (err == FXC_OK && requestedSchema != SLEEP_SESSION_TYPE)
        err = FXC_UNKNOWN_METRIC;
    else if (err == FXC_OK && s->metricLength == 0)
        err = FXC_NO_METRIC;
    else if (err == FXC_OK)
        err = output(env, metricOut, s->metric, s->metricLength);
    free(s);
    return err;
}
