/*
 * Stand-in for the app's native library "keys", used by the tests and the start.
 * It holds no key text. Each function returns the Base64 encoding of the value the run supplies:
 * the JVM system property named exactly after the function, else the environment variable of that
 * name, else "" (whose Base64 is "").
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* Base64 (standard alphabet, with padding) of len bytes, as a new Java string. */
static jstring base64(JNIEnv *env, const unsigned char *in, size_t len)
{
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    size_t o = 0;
    jstring result;
    if (out == NULL) {
        return NULL;
    }
    for (size_t i = 0; i < len; i += 3) {
        unsigned long n = (unsigned long) in[i] << 16;
        if (i + 1 < len) n |= (unsigned long) in[i + 1] << 8;
        if (i + 2 < len) n |= in[i + 2];
        out[o++] = ALPHABET[(n >> 18) & 63];
        out[o++] = ALPHABET[(n >> 12) & 63];
        out[o++] = i + 1 < len ? ALPHABET[(n >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? ALPHABET[n & 63] : '=';
    }
    out[o] = '\0';
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* The supplied value for name, Base64-encoded. */
static jstring supplied(JNIEnv *env, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                             (*env)->NewStringUTF(env, name));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    if (value != NULL) {
        /* the property's UTF-8 bytes */
        jclass string = (*env)->FindClass(env, "java/lang/String");
        jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
        jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, value, getBytes,
                                                                 (*env)->NewStringUTF(env, "UTF-8"));
        jsize len = (*env)->GetArrayLength(env, bytes);
        jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
        jstring result = base64(env, (const unsigned char *) data, (size_t) len);
        (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
        return result;
    }
    {
        const char *env_value = getenv(name);
        if (env_value == NULL) {
            env_value = "";
        }
        return base64(env, (const unsigned char *) env_value, strlen(env_value));
    }
}

#define STATIC_KEY(fn) \
    JNIEXPORT jstring JNICALL Java_com_obmelio_ui_engagementportal_utils_UtilsKtKt_##fn(JNIEnv *env, jclass cls) \
    { (void) cls; return supplied(env, #fn); }

#define INSTANCE_KEY(fn) \
    JNIEXPORT jstring JNICALL Java_com_obmelio_ui_MainActivity_##fn(JNIEnv *env, jobject self) \
    { (void) self; return supplied(env, #fn); }

STATIC_KEY(getProductionClientSecret)
STATIC_KEY(getDevClientSecret)
STATIC_KEY(getStagingClientSecret)
STATIC_KEY(getDevClientSecretForLogin)
STATIC_KEY(getStagingClientSecretForLogin)
STATIC_KEY(getProductionClientSecretForLogin)
STATIC_KEY(getMep3ApiKey)

INSTANCE_KEY(getNativeKey1)
INSTANCE_KEY(getNativeKey2)
