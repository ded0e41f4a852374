// libraries: admirabletraits-lib audioinstruction negativethoughts-lib truecontentment-lib openmeditative-lib openrelaxed-lib ownsoundtrackintense-lib johnlennonlove-lib johnlennonmagic-lib johnlennonmind-lib johnlennonpeace-lib johnlennonseed-lib johnlennonspace-lib johnlennonspirit-lib johnlennonsurrender-lib johnlennonyes-lib anewday-lib atranquilmoment-lib achievinggoals-lib befriendingsleep-lib blissfulcalm-lib breathingintosleep-lib classicalexploration-lib deepexploration-lib demoexperience-lib driftoff-lib emotionalexplorationbittersweet-lib emotionalexplorationstillness-lib emotionalexplorationtension-lib emotionalexplorationvitality-lib euphoricrelease-lib gratitude-lib lovingkindness-lib openintense-lib ownsoundtrackmeditative-lib ownsoundtrackrelaxed-lib ownsoundtracksleep-lib poetrywithzalverix-lib relaxedbreathe-lib releasingcreativity-lib sensoryawareness-lib sleepbodyscan-lib sleepreflection-lib timeallocation-lib worklifeseparation-lib
/*
 * The strobe of the session players. doStrobe* switches the camera torch on and off through
 * CameraManager.setTorchMode at a steady rate on the calling thread, phased by the playback
 * position (the last syncMe value plus the time played since). It stays dark while paused and
 * once the minutes in its name have passed, and returns on onStopJNI. Each activity has its own
 * state, so a new session never inherits the stop or pause of an earlier one.
 * LIB_NAME (set by tools/build-native.sh) picks the player classes that bind to this library.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define HALF_PERIOD_MS 50 /* 10 flashes a second */
#define SLOTS 16

/* Each class binds to "<name in lower case>-lib" (name without Cpp and Activity); the four
   instructional sessions share "audioinstruction". */
static const char *const players[] = {
    "AdmirableTraits", "AudioInstructional1", "AudioInstructional2", "AudioInstructional3",
    "AudioInstructional4", "NegativeThoughts", "TrueContentment", "OpenMeditative", "OpenRelaxed",
    "OwnSoundtrackIntense", "JohnLennonLove", "JohnLennonMagic", "JohnLennonMind", "JohnLennonPeace",
    "JohnLennonSeed", "JohnLennonSpace", "JohnLennonSpirit", "JohnLennonSurrender", "JohnLennonYes",
    "ANewDay", "ATranquilMoment", "AchievingGoals", "BefriendingSleep", "BlissfulCalm",
    "BreathingIntoSleep", "ClassicalExploration", "DeepExploration", "DemoExperience", "DriftOff",
    "EmotionalExplorationBittersweet", "EmotionalExplorationStillness", "EmotionalExplorationTension",
    "EmotionalExplorationVitality", "EuphoricRelease", "Gratitude", "LovingKindness", "OpenIntense",
    "OwnSoundtrackMeditative", "OwnSoundtrackRelaxed", "OwnSoundtrackSleep", "PoetryWithZalverix",
    "RelaxedBreathe", "ReleasingCreativity", "SensoryAwareness", "SleepBodyScan", "SleepReflection",
    "TimeAllocation", "WorkLifeSeparation"};

typedef struct {
    jweak who;
    int running, paused, stopped;
    jlong pos;             /* playback position in ms at time at */
    long long at, claimed; /* monotonic ms; claim order */
} Slot;

static Slot slots[SLOTS];
static long long claims;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static jlong position(Slot *s) { return s->paused ? s->pos : s->pos + (now_ms() - s->at); }

/* The state of this activity; a new activity takes a free slot or the longest-held idle one. Call with mu held. */
static Slot *slot(JNIEnv *env, jobject self) {
    Slot *pick = NULL;
    for (int i = 0; i < SLOTS; i++)
        if (slots[i].who && (*env)->IsSameObject(env, slots[i].who, self)) return &slots[i];
    for (int i = 0; i < SLOTS && !(pick && !pick->who); i++) {
        Slot *s = &slots[i];
        if (!s->who || (*env)->IsSameObject(env, s->who, NULL)) {
            if (s->who) (*env)->DeleteWeakGlobalRef(env, s->who);
            s->who = NULL;
            pick = s;
        } else if (!s->running && (!pick || s->claimed < pick->claimed)) pick = s;
    }
    if (!pick) pick = &slots[0];
    if (pick->who) (*env)->DeleteWeakGlobalRef(env, pick->who);
    memset(pick, 0, sizeof *pick);
    pick->who = (*env)->NewWeakGlobalRef(env, self);
    pick->at = now_ms();
    pick->claimed = ++claims;
    return pick;
}

static void torch(JNIEnv *env, jobject manager, jmethodID *set, jstring id, int on) {
    if (!*set) return;
    (*env)->CallVoidMethod(env, manager, *set, id, (jboolean)on);
    if ((*env)->ExceptionCheck(env)) { /* no such torch: the strobe stays dark */
        (*env)->ExceptionClear(env);
        *set = NULL;
    }
}

static void strobe(JNIEnv *env, jobject self, jobject manager, jstring id, int minutes) {
    pthread_mutex_lock(&mu);
    Slot *s = slot(env, self);
    int skip = s->stopped || s->running;
    s->running = !skip;
    pthread_mutex_unlock(&mu);
    if (skip) return;
    jmethodID set = manager && id ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manager), "setTorchMode", "(Ljava/lang/String;Z)V") : NULL;
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    int lit = 0;
    for (;;) {
        pthread_mutex_lock(&mu);
        int stopped = s->stopped, paused = s->paused;
        jlong p = position(s);
        pthread_mutex_unlock(&mu);
        if (stopped) break;
        int flashing = !paused && (minutes == 0 || p < minutes * 60000LL);
        int on = flashing && (p / HALF_PERIOD_MS) % 2 == 0;
        if (on != lit) torch(env, manager, &set, id, lit = on);
        long wait = flashing ? HALF_PERIOD_MS - (long)(p % HALF_PERIOD_MS) : 20;
        struct timespec t = {0, (wait > 0 ? wait : 1) * 1000000L};
        nanosleep(&t, NULL);
    }
    if (lit) torch(env, manager, &set, id, 0);
    pthread_mutex_lock(&mu);
    s->running = 0;
    pthread_mutex_unlock(&mu);
}

static void JNICALL strobe0(JNIEnv *e, jobject o, jobject m, jstring i) { strobe(e, o, m, i, 0); }
static void JNICALL strobe5(JNIEnv *e, jobject o, jobject m, jstring i) { strobe(e, o, m, i, 5); }
static void JNICALL strobe10(JNIEnv *e, jobject o, jobject m, jstring i) { strobe(e, o, m, i, 10); }
static void JNICALL strobe15(JNIEnv *e, jobject o, jobject m, jstring i) { strobe(e, o, m, i, 15); }
static void JNICALL strobe20(JNIEnv *e, jobject o, jobject m, jstring i) { strobe(e, o, m, i, 20); }

static void JNICALL pauseJNI(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&mu);
    Slot *s = slot(env, self);
    if (!s->paused) s->pos = position(s), s->paused = 1;
    pthread_mutex_unlock(&mu);
}

static void JNICALL resumeJNI(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&mu);
    Slot *s = slot(env, self);
    if (s->paused) s->paused = 0, s->at = now_ms();
    pthread_mutex_unlock(&mu);
}

static void JNICALL stopJNI(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&mu);
    slot(env, self)->stopped = 1;
    pthread_mutex_unlock(&mu);
}

static void JNICALL syncMe(JNIEnv *env, jobject self, jlong ms) {
    pthread_mutex_lock(&mu);
    Slot *s = slot(env, self);
    s->pos = ms;
    s->at = now_ms();
    pthread_mutex_unlock(&mu);
}

#define STROBE_SIG "(Landroid/hardware/camera2/CameraManager;Ljava/lang/String;)V"
static const JNINativeMethod methods[] = {
    {"onPauseJNI", "()V", pauseJNI}, {"onPlayResumeJNI", "()V", resumeJNI},
    {"onStopJNI", "()V", stopJNI}, {"syncMe", "(J)V", syncMe},
    {"doStrobe", STROBE_SIG, strobe0}, {"doStrobeAdmirableTraits", STROBE_SIG, strobe0},
    {"doStrobeNegativeThoughts", STROBE_SIG, strobe0}, {"doStrobeTrueContentment", STROBE_SIG, strobe0},
    {"doStrobeOwnSoundtrackIntense5", STROBE_SIG, strobe5}, {"doStrobeOwnSoundtrackIntense10", STROBE_SIG, strobe10},
    {"doStrobeOwnSoundtrackIntense20", STROBE_SIG, strobe20}, {"doStrobeOwnSoundtrackIntenseEndless", STROBE_SIG, strobe0},
    {"doStrobeOpenMeditative5", STROBE_SIG, strobe5}, {"doStrobeOpenMeditative10", STROBE_SIG, strobe10},
    {"doStrobeOpenMeditative15", STROBE_SIG, strobe15}, {"doStrobeOpenMeditativeEndless", STROBE_SIG, strobe0},
    {"doStrobeOpenRelaxed5", STROBE_SIG, strobe5}, {"doStrobeOpenRelaxed10", STROBE_SIG, strobe10},
    {"doStrobeOpenRelaxed15", STROBE_SIG, strobe15}};

/* Binds the native methods that each player class of this library declares. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    for (size_t i = 0; i < sizeof players / sizeof *players; i++) {
        char lib[64], cls[96];
        size_t n = 0;
        for (const char *c = players[i]; *c && n < sizeof lib - 5; c++) lib[n++] = (char)(*c >= 'A' && *c <= 'Z' ? *c + 32 : *c);
        strcpy(lib + n, "-lib");
        if (strcmp(LIB_NAME, strncmp(lib, "audioinstructional", 18) ? lib : "audioinstruction")) continue;
        snprintf(cls, sizeof cls, "com/zalverix/zalverix/sessions/Cpp%sActivity", players[i]);
        jclass c = (*env)->FindClass(env, cls);
        if (!c) { (*env)->ExceptionClear(env); continue; }
        for (size_t m = 0; m < sizeof methods / sizeof *methods; m++)
            if ((*env)->RegisterNatives(env, c, &methods[m], 1) != JNI_OK) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, c);
    }
    return JNI_VERSION_1_6;
}
