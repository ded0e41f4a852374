/*
 * Holds the network locations of the app's audio tracks as public static strings, so other code
 * fetches or streams a track by reading a field. Every entry but one is a storage download link in
 * one of two shapes. One is a Firebase Storage REST link: the whole object path is percent-encoded
 * into one segment and followed by alt=media and a token parameter. The other is a Google Cloud
 * Storage link with a plain slash-separated path and no query. There are no methods. No field is
 * final, so an assignment anywhere replaces the value for every reader.
 */
package app.audio;

/** Remote locations of the audio tracks played by the app. */
public class AudioUrls {

    /**
     * In the Firebase Storage form, the segment after /v0/b/ names the bucket and the text after
     * /o/ is the entire object name with its slashes written as %2F. alt=media asks for the file's
     * bytes rather than its metadata. Decoded, %2F becomes a slash and %20 a space, so this object
     * is Silence/Improved Silence/5_minute_silence.mp3.
     */
    public static String silence5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Silence%2FImproved%20Silence%2F5_minute_silence.mp3?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * The %2F separators inside the object name must stay encoded. A literal slash there would
     * split the object name into extra path segments, and the request would no longer name this
     * object.
     */
    public static String lovingKindnessUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FLoving%20Kindness%2FAcme%20-%20Loving%20Kindness%20V3.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The silence tracks run 5, 10, 15, 20 and 30 minutes, interleaved line by line with other
     * series. Declaration order has no effect here because no field's initialiser reads another
     * field.
     */
    public static String silence10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Silence%2FImproved%20Silence%2F10_minute_silence.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The one field with no location: it holds a zero-length string rather than null, so a reader
     * can call String methods on it without a null check.
     */
    public static String emptyUrl = "";
    /**
     * The file names differ across the silence series: 5_minute, 10_minute, 15_mins, 20_minutes
     * and 30_mins. A link therefore cannot be built from a duration by a pattern, and each one has
     * to be copied exactly from storage.
     */
    public static String silence15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Silence%2FImproved%20Silence%2F15_mins_silence.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * In the Cloud Storage form, the bucket is the first path segment and the object path keeps
     * literal slashes. Only spaces are encoded, and the parentheses stay as written. Decoded, this
     * is RESOURCES/Audio/Mind Games (Meditation Mixes)/mindgamesmind.m4a, with no token or query
     * part.
     */
    public static String mindGamesMindUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamesmind.m4a";
    public static String silence20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Silence%2FImproved%20Silence%2F20_minutes_silence.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The eight Mind Games links share the same bucket, folder and m4a extension, and differ only
     * in the final file name. Adding another means changing just that last segment.
     */
    public static String mindGamesMagicUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamesmagic.m4a";
    public static String silence30MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Silence%2FImproved%20Silence%2F30_mins_silence.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesSpaceUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamesspace.m4a";
    /**
     * Here %2B decodes to a plus sign, giving (Music+Voice) in the folder-qualified name. Keeping
     * it encoded stops decoders that follow form rules from turning the plus into a space.
     */
    public static String wisdomOfSleep11MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBefriending%20Sleep%2FThe%20Wisdom%20of%20Sleep%20(Music%2BVoice)%20-%2011mins.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesSeedUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamesseed.m4a";
    public static String wisdomOfSleep15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBefriending%20Sleep%2FThe%20Wisdom%20of%20Sleep%20(Music%2BVoice)%20-%2015mins.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesYesUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamesyes.m4a";
    public static String wisdomOfSleep20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBefriending%20Sleep%2FThe%20Wisdom%20of%20Sleep%20(Music%2BVoice)%20-%2020mins.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesSpiritUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamesspirit.m4a";
    /**
     * Each REPEAT link is a separate stored object. Its name matches the 11, 15 or 20 minute track
     * with a space and REPEAT added before the extension, so the two series pair up by length.
     */
    public static String wisdomOfSleep11MinRepeatUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBefriending%20Sleep%2FThe%20Wisdom%20of%20Sleep%20(Music%2BVoice)%20-%2011mins%20REPEAT.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesSurrenderUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamessurrender.m4a";
    public static String wisdomOfSleep15MinRepeatUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBefriending%20Sleep%2FThe%20Wisdom%20of%20Sleep%20(Music%2BVoice)%20-%2015mins%20REPEAT.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesLoveUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgameslove.m4a";
    public static String wisdomOfSleep20MinRepeatUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBefriending%20Sleep%2FThe%20Wisdom%20of%20Sleep%20(Music%2BVoice)%20-%2020mins%20REPEAT.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String mindGamesPeaceUrl = "https://storage.cloud.google.com/audio-bucket.example/RESOURCES/Audio/Mind%20Games%20(Meditation%20Mixes)/mindgamespeace.m4a";

    /**
     * The 0. New Voiceover prefix has a space after the dot, encoded as 0.%20, unlike the
     * 0.Narrator prefix above. Object names must match byte for byte, so the two prefixes cannot
     * be swapped.
     */
    public static String achievingYourGoalsUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FAchieving%20Your%20Goals%2F09_01_21_Achieving_Your_Goals.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * This track sits under RESOURCES/Audio in the same bucket as the Mind Games files, but is
     * reached through the Firebase form with a token rather than the Cloud Storage form.
     */
    public static String sensoryAwarenessUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/RESOURCES%2FAudio%2FSensory%20Awareness%2FAndroid_07_06_24_Sensory%20Awareness%20V1.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * There is only one %2F here, so the file lies directly in the 0.Narrator folder with no
     * subfolder between.
     */
    public static String negativeThoughtsUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2F090222_negative_thoughts.mp3?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * Four moods (vitality, bittersweet, stillness, tension) each get three links, twelve in all.
     * All of them sit under 0.Studio/Emotional Explorations/128kbps m4a AAC. The file names also
     * carry an intensity label that varies from track to track.
     */
    public static String vitalityMixed5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Vitality%20Mixed%205%20mins%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String vitalityMixed10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Vitality%20Mixed%2010%20mins%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * This object name begins with SHORTENED and ends with an edit note before the extension. It
     * cannot be derived from its 5 and 10 minute siblings by changing the number.
     */
    public static String shortenedVitalityMixed15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FSHORTENED%20Acme%20Vitality%20Mixed%2015%20mins%20High%20Intensity%20-%20edit%20minus%2015s%20128%20kbps.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String bittersweetMixed5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Bittersweet%20Mixed%205%20mins%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The 10 minute bittersweet name spells Mins with a capital M while its 5 minute sibling uses
     * mins. Cloud Storage object names are case-sensitive, so the spelling here must be kept
     * exactly.
     */
    public static String bittersweetMixed10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Bittersweet%20Mixed%2010%20Mins%20Medium%20to%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String bittersweetMixed15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Bittersweet%20Mixed%2015%20mins%20Medium%20to%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String stillnessMixed5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Stillness%20Mixed%205%20mins%20Low%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * Both the 10 and 15 minute stillness links point to SHORTENED edits, while the 5 minute one
     * points to an unshortened name.
     */
    public static String shortenedStillnessMixed10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FSHORTENED%20Acme%20Stillness%20Mixed%2010%20mins%20Low%20Medium%20Intensity%20-%20edit%20minus%2015s%20128%20kbps.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String shortenedStillnessMixed15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FSHORTENED%20Acme%20Stillness%20Mixed%2015%20Mins%20Low%20-%20Medium%20Intensity%20-%20edit%20minus%2015s%20128%20kbps.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String tensionMixed5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Tension%20Mixed%205%20mins%20Medium%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String tensionMixed10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Tension%20Mixed%2010%20mins%20Medium%20-%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String tensionMixed15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FEmotional%20Explorations%2F128kbps%20m4a%20AAC%2FAcme%20Tension%20Mixed%2015%20mins%20Medium%20-%20High%20Intensity.m4a?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * The deep exploration series has 5, 15 and 30 minute m4a files. The 30 minute name on the
     * later line uses hyphens and a version tag instead of the underscores used here.
     */
    public static String deepExploration5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FDeep%20Exploration%2F14_08_23_Deep_Exploration_5min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String meditativeOpen5Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Meditative%2F10_01_21%20Meditative%20Open5.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String deepExploration15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FDeep%20Exploration%2F14_08_23_Deep_Exploration_15min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String meditativeOpen10Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Meditative%2F10_01_21%20Meditative%20Open10.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String deepExploration30MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FDeep%20Exploration%2F16_05_23_Deep-Exploration-30min-V5.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The meditative open series is numbered by minutes, 5, 10 and 20, with the number joined
     * straight onto Open in the file name.
     */
    public static String meditativeOpen20Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Meditative%2F10_01_21%20Meditative%20Open20.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String poetry5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FPoetry%20With%20Acme%2Facme%20poem%20-%205%20min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * This loop track's folder, Open Exploration: Meditative, sits at the top of the bucket. It is
     * not under the 0. New Voiceover prefix shared by its 5, 10 and 20 minute siblings.
     */
    public static String meditativeOpenLoopUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/Open%20Exploration%3A%20Meditative%2F15_03_21%20Meditative%20Open%20Loop.mp3?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * Poetry has 5 and 10 minute m4a files in one folder, and their names differ only in the
     * number before min.
     */
    public static String poetry10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FPoetry%20With%20Acme%2Facme%20poem%20-%2010%20min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String intenseOpenExploration5Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Intense%2F10_01_21_Intense%20Open%20Exploration%205.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The tranquil moment tracks for 10, 15 and 20 minutes share one name that differs only in the
     * minute count before mins.
     */
    public static String tranquilMomentRelax10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FA%20Tranquil%20Moment%2FRelax%20_%20De-stress%20session%201%2010mins-v2_128m4a.m4a?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * The intense open exploration set is 5, unsuffixed and 15. The middle link has no number in
     * its name, so its length cannot be read from the link.
     */
    public static String intenseOpenExplorationUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Intense%2F10_01_21_Intense%20Open%20Exploration.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String tranquilMomentRelax15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FA%20Tranquil%20Moment%2FRelax%20_%20De-stress%20session%201%2015mins-v2_128m4a.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String intenseOpenExploration15Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Intense%2F10_01_21%20Intense%20Open%20Exploration15.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String tranquilMomentRelax20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FA%20Tranquil%20Moment%2FRelax%20_%20De-stress%20session%201%2020mins-v2_128m4a.m4a?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * The relaxed open exploration set follows the same 5, unsuffixed and 15 pattern as the
     * intense set, in its own Open Explore: Relaxed folder.
     */
    public static String relaxedOpenExploration5Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Relaxed%2F10_01_21%20Relaxed%20Open%20Exploration5.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The explore your mind tracks sit under 0.Studio/Classical Exploration with 10, 15 and 20
     * minute versions.
     */
    public static String exploreYourMind10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FClassical%20Exploration%2FExplore%20Your%20Mind%20session%201%2010%20mins-v2_128m4a.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String relaxedOpenExplorationUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Relaxed%2F10_01_21%20Relaxed%20Open%20Exploration.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String exploreYourMind15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FClassical%20Exploration%2FExplore%20Your%20Mind%20session%201%2015%20mins-v2_128m4a.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String relaxedOpenExploration15Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FOpen%20Explore%3A%20Relaxed%2F10_01_21%20Relaxed%20Open%20Exploration15.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The 20 minute name has a space before -v2, while the 10 and 15 minute names do not. This is
     * one more reason to copy each link exactly rather than edit a sibling.
     */
    public static String exploreYourMind20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Studio%2FClassical%20Exploration%2FExplore%20Your%20Mind%20session%201%2020%20mins%20-v2_128m4a.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String admirableTraitsUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FAdmirable%20Traits%2F12_01_21%20Admirable%20Traits.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * Gratitude has 10 and 15 minute files. The 10 minute name has a space between the number and
     * min, and the 15 minute name has none.
     */
    public static String gratitude10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FGratitude%2F21_10_22%20Gratitude%20V5%20-%2010%20min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String timeAllocationUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FTime%20Allocation%2F12_01_21%20Time%20Allocation.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String gratitude15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FGratitude%2F21_10_22%20Gratitude%20V5%20-%2015min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String trueContentmentUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FTrue%20Contentment%2F09_01_21_True%20Contentment.mp3?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The drift off links for 10, 15 and 20 minutes leave the parentheses in the file name
     * unencoded. This is allowed because parentheses are permitted path characters in URI syntax.
     */
    public static String driftOff10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FDrift%20Off%2F10_12_22_%20Drift%20off%20(10%20mins)?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * The Sleep: Reflection folder holds an unsuffixed reflect and unwind track and a 15 minute
     * one. Their file names are spelled differently from each other, not just by the added number.
     */
    public static String reflectAndUnwindUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FSleep%3A%20Reflection%2F09_01_21_Reflect%20and%20Unwind.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String driftOff15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FDrift%20Off%2F10_12_22%20Drift%20Off%20(15mins)?alt=media&token=DOWNLOAD_TOKEN";

    public static String reflectAndUnwind15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FSleep%3A%20Reflection%2F09_01_21_Reflec%20and%20Unwind%2015%20.mp3?alt=media&token=DOWNLOAD_TOKEN";
    public static String driftOff20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FDrift%20Off%2F10_12_22%20Drift%20Off%20(20%20mins)?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * Sleep body scan has 10, 15 and 30 minute files in one folder. Only the 15 minute name
     * carries a version tag.
     */
    public static String sleepBodyScan10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FSleep%20Body%20Scan%2F21_06_23_Sleep%20body%20scan-2-10min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * Work-life separation comes in 15 and 20 minute versions only.
     */
    public static String workLifeSeparation15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FWork-life%20Separation%2F23_03_03_Work-life%20Separation-15min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String sleepBodyScan15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FSleep%20Body%20Scan%2F21_06_23_Sleep%20body%20scan-2-15min-V7.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String workLifeSeparation20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FWork-life%20Separation%2F23_03_03_Work-life%20Separation-20min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    public static String sleepBodyScan30MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FSleep%20Body%20Scan%2F21_06_23_Sleep%20body%20scan-2-30min.m4a?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * Sleep breathe comes as 3 minute, unsuffixed and 15 minute files. All three share one base
     * name, with the minute suffix added before the extension.
     */
    public static String sleepBreathe3MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FSleep%20Breathe%2FAcme-Sleep-Breathe-VO-V6-3min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * There are four instructional session links, numbered 1 to 4. Only session 2's file name has
     * an extra leading part before Instructional Session.
     */
    public static String instructionalSession1Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FInstructional%20Series%2FInstructional%20Session%201.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String sleepBreatheUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FSleep%20Breathe%2FAcme-Sleep-Breathe-VO-V6.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String instructionalSession2Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FInstructional%20Series%2F12_01_21%20Instructional%20Session%202.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String sleepBreathe15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FSleep%20Breathe%2FAcme-Sleep-Breathe-VO-V6-15min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String instructionalSession3Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FInstructional%20Series%2FInstructional%20Session%203.mp3?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * The euphoric release names differ only in the -10-Min, -15-Min or -20-Min ending before the
     * extension.
     */
    public static String euphoricRelease10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FEuphoric%20Release%2F130923-Acme-Euphoric-Release-2-Demo-2-V6-10-Min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String instructionalSession4Url = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.%20New%20Voiceover%2FInstructional%20Series%2FInstructional%20Session%204.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String euphoricRelease15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FEuphoric%20Release%2F130923-Acme-Euphoric-Release-2-Demo-2-V6-15-Min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The breathe tracks in Relaxed Breathe come in two kinds. The 2 minute one is music plus
     * voice, and the 5 and 10 minute ones are a session plus voice. In each, %2B encodes the plus
     * between the two words.
     */
    public static String breatheMusicVoice2MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FRelaxed%20Breathe%2F22_04_20%20Breathe%20Music%20%2B%20Voice%202min.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String euphoricRelease20MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FEuphoric%20Release%2F130923-Acme-Euphoric-Release-2-Demo-2-V6-20-Min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String breatheSessionVoice5MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FRelaxed%20Breathe%2F22_04_18%20Breathe%20Session%20%2B%20Voice%205min.mp3?alt=media&token=DOWNLOAD_TOKEN";

    /**
     * Blissful calm has 10, 15 and 30 minute files. Only the 30 minute name carries a V2 tag, and
     * its leading part differs from the other two.
     */
    public static String blissfulCalm10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBlissful%20Calm%2F21_11_23%20Blissful%20Calm%20-%2010min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    public static String breatheSessionVoice10MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FRelaxed%20Breathe%2F22_04_18%20Breathe%20Session%20%2B%20Voice%2010min.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String blissfulCalm15MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBlissful%20Calm%2F21_11_23%20Blissful%20Calm%20-%2015min.m4a?alt=media&token=DOWNLOAD_TOKEN";
    /**
     * The file for this track lies directly in 0.Narrator, with a single %2F and no subfolder.
     */
    public static String aNewDayUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2Fa_new_day_narrator.mp3?alt=media&token=DOWNLOAD_TOKEN";

    public static String blissfulCalm30MinUrl = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/0.Narrator%2FBlissful%20Calm%2F29_11_23%20Blissful%20Calm%20-%2030min%20V2.m4a?alt=media&token=DOWNLOAD_TOKEN";
}
