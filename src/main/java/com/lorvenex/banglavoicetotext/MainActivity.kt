/*
 * Hosts the whole voice-to-text screen. It restores settings from private preferences, wires every
 * button, floating button, spinner and drawer item, and feeds speech recognizer results into the
 * editor text. A ViewFlipper switches between pages: the editor is child 0, themes is 5, reward
 * points is 6, and children 3 and 4 change what the mic button does. Most navigation paths reset
 * the toolbar title, the share and save menu items and the floating buttons together. Shared
 * mutable state (editor text, language code, alignment style, ad counter, voice settings) is read
 * by many handlers and written back by savePreferences. onCreate must finish before any handler
 * fires, because several handlers use lateinit fields it assigns near its end.
 */
package com.lorvenex.banglavoicetotext

import com.google.android.play.core.review.ReviewManager
import androidx.room.Room
import androidx.core.app.NotificationManagerCompat
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import androidx.core.view.WindowInsetsControllerCompat
import androidx.activity.enableEdgeToEdge
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.text.InputFilter
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import helpers.AdManager
import helpers.BackspaceTouchListener
import helpers.BannerLayoutListener
import helpers.DeviceRepository
import helpers.EditorStyle
import helpers.EnableNotificationListener
import helpers.ExitCancelListener
import helpers.ExitConfirmListener
import helpers.FontAdapter
import helpers.FontItem
import helpers.FontSelectedListener
import helpers.FontStyleAdapter
import helpers.FontStyleSelectedListener
import helpers.ImageScanner
import helpers.InterstitialLoadCallback
import helpers.NativeAdListener
import helpers.Note
import helpers.NoteItemClickListener
import helpers.NotificationCancelListener
import helpers.PointHistoryAdapter
import helpers.RateCancelListener
import helpers.RateNowListener
import helpers.RemoteConfigHelper
import helpers.RewardController
import helpers.RewardFabClickListener
import helpers.SizeAdapter
import helpers.SizeSelectedListener
import helpers.SpeechController
import helpers.ThemeAdapter
import helpers.ThemeItem
import helpers.ThemesFabClickListener
import helpers.TtsInitListener
import helpers.UndoRedoHelper
import helpers.UpdateHelper
import helpers.UpdateStateListener
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.SkeletonConfig
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import okhttp3.OkHttpClient
import symbols.AutoSymbol
import themes.ThemeHelper

/**
 * One onClick serves every plain button and dispatches by reference identity, so a new button
 * needs both setOnClickListener(this) and its own identity branch there. The DrawerListener role
 * exists so the soft keyboard can be hidden when the drawer opens.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, DrawerLayout.DrawerListener {
    lateinit var analytics: FirebaseAnalytics
    lateinit var outputText: TextView
    lateinit var repository: DeviceRepository
    lateinit var inputText: EditText
    var shareMenuItem: MenuItem? = null
    var saveMenuItem: MenuItem? = null
    lateinit var clearButton: ImageButton
    lateinit var copyButton: ImageButton
    lateinit var backspaceButton: ImageButton
    lateinit var commaButton: ImageButton
    lateinit var dandaButton: ImageButton
    lateinit var spaceButton: ImageButton
    lateinit var questionButton: ImageButton
    lateinit var enterButton: ImageButton
    lateinit var panelOpenButton: Button
    lateinit var autopilotButton: Button
    lateinit var panelOpenButton2: Button
    lateinit var panelCloseButton: Button
    lateinit var startButton: Button
    lateinit var appDatabase: AppDatabase
    /**
     * Persisted as "isKeyboard". It only decides whether focusing inputText raises the soft
     * keyboard; the text stays editable either way, through the on-screen symbol buttons.
     */
    var keyboardEnabled = false
    /**
     * Persisted as "isAutopilot" and true by default. When set, appended recognition results pass
     * through autoSymbol.process before they reach the editor.
     */
    var autopilotEnabled = false
    var prefs: SharedPreferences? = null
    var languageCode: String? = null
    var currentNote: Note? = null
    /**
     * Persisted counter of ad-worthy actions, read and reset only by showAdIfDue, so it carries
     * over between sessions.
     */
    var adCount = 0
    /**
     * Saved theme number, default 2. It is applied before the layout is inflated and marks the
     * selected cell in the theme grid.
     */
    var themeIndex = 2
    var fontStyleIndex = 1
    /**
     * Only used to pick the initial size spinner entry; the live size sits in alignment.fontSize.
     */
    var fontSize = 18.0f
    /**
     * Pitch and speed both map to the dialog seek bars as value × 50, so 1.0 shows as progress 50.
     */
    var voicePitch = 1.0f
    var voiceSpeed = 1.0f
    /**
     * Scratch buffer for editor text. It is loaded from preferences, replaced by a "txt" intent
     * extra, and rebuilt by every insertion before being pushed into inputText with setText.
     */
    var fullText: String = ""
    lateinit var speakFullButton: ImageButton

    /**
     * Threshold for showAdIfDue: an interstitial is preloaded once the counter passes 5
     * (exitAdEvery − 2) and shown once it passes 7.
     */
    val exitAdEvery: Int = 7
    var ttsController: SpeechController? = null
    var recognizer: SpeechRecognizer? = null
    var recognizerIntent: Intent? = null
    var translateIntent: Intent? = null
    var alignment: EditorStyle? = null
    /**
     * True between a successful startListening call and the next onEndOfSpeech, onError or
     * onResults. The mic button reads it to decide whether a tap starts or stops recognition.
     */
    var listening = false
    var speechDialog: Dialog? = null
    var seekPitch: SeekBar? = null
    var seekSpeed: SeekBar? = null
    lateinit var rewardController: RewardController
    var ocrController: ImageScanner? = null

    var editorContainer: LinearLayout? = null

    var bannerContainer: FrameLayout? = null

    var adContainer: FrameLayout? = null

    lateinit var toolsPanel: LinearLayout
    lateinit var panelA: LinearLayout
    lateinit var panelB: LinearLayout
    var panelC: LinearLayout? = null
    var panelD: LinearLayout? = null
    lateinit var leftAlignButton: ImageButton
    var centerAlignButton: ImageButton? = null
    var rightAlignButton: ImageButton? = null
    var topAlignButton: ImageButton? = null
    var middleAlignButton: ImageButton? = null
    lateinit var languageButton: ImageButton
    var sizeButton: ImageButton? = null
    var fontButton: ImageButton? = null
    lateinit var themesButton: ImageButton
    var copyOutputButton: ImageButton? = null
    var shareButton: ImageButton? = null
    var speakButton: ImageButton? = null

    var keyboardMenuItem: MenuItem? = null
    var autoSymbolMenuItem: MenuItem? = null
    var languageSpinner: Spinner? = null
    var sizeSpinner: Spinner? = null
    var fontSpinner: Spinner? = null
    var viewFlipper: ViewFlipper? = null

    /**
     * Backing list for the saved-notes list, created empty in openSavedNotes and filled by
     * NoteListLoader. The swipe dismiss callback removes entries by list position, so the list
     * order must match the adapter order.
     */
    var notes: ArrayList<Note>? = null
    var adManager: AdManager? = null
    var fontItems: ArrayList<FontItem>? = null
    var sizeItems: ArrayList<String>? = null
    var sizeAdapter: SizeAdapter? = null
    var fontStyleAdapter: FontStyleAdapter? = null
    var fontAdapter: FontAdapter? = null
    var toolbar: Toolbar? = null
    lateinit var scanFab: FloatingActionButton
    lateinit var rewardFab: FloatingActionButton
    lateinit var themesFab: FloatingActionButton
    lateinit var micFab: FloatingActionButton
    lateinit var languageFab: FloatingActionButton
    val autoSymbol = AutoSymbol()

    var reviewManager: ReviewManager? = null
    lateinit var progressBar: ProgressBar
    lateinit var micAnimation: AnimatedVectorDrawableCompat
    lateinit var imageSpeak: ImageView
    lateinit var imageSpeak2: ImageView
    /**
     * Holds the UndoRedoHelper bound to inputText in onCreate. Its history is capped at five
     * entries.
     */
    var speechHandler: UndoRedoHelper? = null

    /**
     * Set to this early in onCreate and used as the Context for every font load, so it must be
     * assigned before the font fields are filled.
     */
    var mainActivityRef: MainActivity? = null
    var updateHelper: UpdateHelper? = null
    var screenOrientation = 0
    var remoteConfig: RemoteConfigHelper? = null
    lateinit var drawerLayout: DrawerLayout
    /**
     * Replaced in onCreate by the SkeletonLayout that wraps the ad placeholder, then handed to
     * NativeAdListener whenever the themes page loads a native ad.
     */
    var skeleton: Skeleton? = null

    // Refreshes the device status with the current notification permission after returning from settings
    val notificationSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Declared as a property initializer because the Activity Result API only accepts
            // registrations made before the activity is started. By the time a result arrives,
            // repository has been assigned at the end of onCreate.
            repository.updateNotificationStatus(true)
        } else {
            repository.updateNotificationStatus(false)
        }
    }

    /**
     * Asset lookups go through the Resources object's AssetManager instead of the base context's.
     */
    override fun getAssets(): AssetManager = resources.assets

    /**
     * The order here matters. The splash screen and edge-to-edge go in before super.onCreate, the
     * theme before setContentView, the views before their listeners, and the recognizer, TTS
     * controller, repository and reward controller near the end, since the handlers wired earlier
     * only run once the UI is interactive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkInt = Build.VERSION.SDK_INT
        // installSplashScreen has to run before super.onCreate so the splash theme can be swapped
        // for the app theme.
        installSplashScreen()
        // Let the content draw behind the system bars
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Prefs
        prefs = getSharedPreferences("BVTT_SETTINGS", Context.MODE_PRIVATE)
        // Every key read here is written back by savePreferences, which uses the same defaults, so
        // a first launch shows keyboard off, auto symbol on, Bangla, theme 2 and voice pitch and
        // speed of 1.0.
        keyboardEnabled = prefs!!.getBoolean("isKeyboard", false)
        autopilotEnabled = prefs!!.getBoolean("isAutopilot", true)
        fullText = prefs!!.getString("fullText", "")!!
        languageCode = prefs!!.getString("language", "bn")
        adCount = prefs!!.getInt("adCount", 0)
        themeIndex = prefs!!.getInt("theme", 2)
        voicePitch = prefs!!.getFloat("voicePitch", 1.0f)
        voiceSpeed = prefs!!.getFloat("voiceSpeed", 1.0f)
        // Runs before setContentView, so any theme it sets is already in effect when the layout
        // inflates.
        ThemeHelper.applyTheme(this, themeIndex)
        setContentView(2131558429)

        // The ad manager is created before any handler that calls showAdIfDue or reads banner,
        // native or interstitial unit ids.
        adManager = AdManager(this) // AdMob
        val actionBarToolbar: Toolbar? = findViewById(2131362720)
        // Use the toolbar as the support action bar
        setSupportActionBar(actionBarToolbar)
        mainActivityRef = this // Store the MainActivity reference
        val appContext: Context? = applicationContext
        val reviewContext: Context = appContext ?: this
        reviewManager = ReviewManagerFactory.create(reviewContext)
        micFab = findViewById(2131362091)
        // The end callback restarts the animation, so the drawable loops for as long as it is
        // shown. onResults and onError stop it and swap the static icon back.
        micAnimation = AnimatedVectorDrawableCompat.create(this, 2131232370)!!
        micAnimation.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                micAnimation.start()
            }
        })
        micFab.setImageResource(2131232082)
        progressBar = findViewById<ProgressBar>(2131362563).apply { visibility = View.INVISIBLE }
        // The mic button has three modes, picked by the visible page. On page 4 it reopens
        // currentNote in the editor. On page 3 it starts a blank untitled note. Anywhere else it
        // starts recognition, or asks the running recognizer to stop.
        micFab.setOnClickListener { view ->
            if (viewFlipper!!.displayedChild == 4) {
                saveMenuItem!!.isVisible = true
                shareMenuItem!!.isVisible = true
                viewFlipper!!.displayedChild = 0
                toolbar!!.title = currentNote!!.title
                inputText.setText(currentNote!!.text)
                alignment!!.fontStyle = currentNote!!.fontStyle
                alignment!!.fontSize = currentNote!!.fontSize
                alignment!!.align = currentNote!!.align
                alignment!!.verticalAlign = currentNote!!.verticalAlign
                sizeAdapter!!.selectedSize = currentNote!!.fontSize
                sizeAdapter!!.notifyDataSetChanged()
                fontStyleAdapter!!.selectedStyle = currentNote!!.fontStyle
                fontStyleAdapter!!.notifyDataSetChanged()
                applyTextStyle()
                micFab.setImageResource(2131232082)
                languageFab.n()
                micFab.h()
                micFab.n()
                scanFab.h()

                return@setOnClickListener
            }
            // Clears currentNote so that a later save prompts with "Untitled Note" rather than
            // overwriting the previous note's title.
            if (viewFlipper!!.displayedChild == 3) {
                saveMenuItem!!.isVisible = true
                shareMenuItem!!.isVisible = true
                viewFlipper!!.displayedChild = 0
                currentNote = null
                toolbar!!.title = "Untitled Note"
                inputText.setText("")
                languageFab.n()
                micFab.setImageResource(2131232082)
                micFab.h()
                micFab.n()
                scanFab.h()
                scanFab.n()
                return@setOnClickListener
            }
            if (!listening) {
                try {
                    // The flag is raised before startListening, so a second tap during startup
                    // routes to stopListening. Exceptions thrown while starting are swallowed
                    // here.
                    listening = true
                    micFab.setImageDrawable(micAnimation)
                    micAnimation.start()
                    recognizer!!.startListening(recognizerIntent)
                    progressBar.visibility = View.VISIBLE
                    micFab.animate().scaleX(0.8f).scaleY(0.8f)
                } catch (_: Exception) {
                }
            } else {
                // Only requests a stop. listening and the mic visuals are reset later by the
                // recognizer callbacks, once the engine delivers results or an error.
                recognizer!!.stopListening()
            }
        }

        languageFab = findViewById(2131362092)
        // Toggles between "bn" and "en". The recognizer language (bn-BD or en-US), the button icon
        // and the TTS locale all switch in step. For example, from "bn" a tap sets "en", puts
        // en-US into recognizerIntent and switches speech output to SpeechController.LOCALE_US.
        // The choice is persisted, the font names are relabelled and the tap counts toward the ad
        // counter.
        languageFab.setOnClickListener {
            if (languageCode == "bn") {
                languageCode = "en"
                recognizerIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
                languageFab.setImageResource(2131232063)
                ttsController!!.tts.setLanguage(SpeechController.LOCALE_US)
            } else {
                languageCode = "bn"
                recognizerIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD")
                languageFab.setImageResource(2131232072)
                ttsController!!.tts.setLanguage(SpeechController.LOCALE_BANGLA)
            }
            savePreferences()
            updateFontNames()
            languageFab.h()
            languageFab.n()
            showAdIfDue()
        }

        // The dialog cannot be cancelled, so the close button is the only way out, and that is
        // where slider changes are applied to TTS and saved.
        speechDialog = Dialog(this)
        speechDialog!!.setContentView(2131558642)
        speechDialog!!.window!!.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        speechDialog!!.setCancelable(false)
        val closeDialogButton = speechDialog!!.findViewById<Button>(2131362001)
        seekPitch = speechDialog!!.findViewById(2131362620)
        seekSpeed = speechDialog!!.findViewById(2131362621)

        // Progress is the stored value × 50, truncated. A pitch of 1.0 shows as 50 and 1.5 as 75.
        seekPitch!!.progress = (voicePitch * 50).toInt()
        seekSpeed!!.progress = (voiceSpeed * 50).toInt()

        seekPitch!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Inverse of the mapping above: progress 75 gives 1.5 and progress 0 gives 0.0.
                // The value is only sent to the TTS engine when the dialog's close button is
                // pressed.
                voicePitch = seekBar.progress.toFloat() / 50
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        seekSpeed!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                voiceSpeed = seekBar.progress.toFloat() / 50
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Applies the rate and pitch chosen in the dialog, persists them, dismisses the dialog and
        // counts one ad-worthy action.
        closeDialogButton.setOnClickListener {
            ttsController!!.tts.setSpeechRate(voiceSpeed)
            ttsController!!.tts.setPitch(voicePitch)

            savePreferences()
            speechDialog!!.dismiss()

            showAdIfDue()
        }

        scanFab = findViewById(2131362095)
        // Scanning has three gates, checked in order: a connected Wi-Fi or mobile network, loaded
        // device data with at least 2 available points, and the one-time instruction dialog.
        // Failing the first shows a no-connection dialog. Failing the second refreshes the
        // notification status and offers to open the reward page.
        scanFab.setOnClickListener {
            val cm =
                this@MainActivity.repository.context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            val netInfos = cm!!.allNetworkInfo
            var connected = false
            var isMobileNetwork = false

            // Network types are matched by type name, case-insensitively. Only Wi-Fi and mobile
            // entries that report connected count, so other transports leave both flags false.
            for (ni in netInfos) {
                if (ni.typeName.equals("WIFI", ignoreCase = true)) if (ni.isConnected) connected =
                    true
                if (ni.typeName.equals("MOBILE", ignoreCase = true)) if (ni.isConnected) isMobileNetwork =
                    true
            }
            if (connected || isMobileNetwork) {
                val deviceData = repository.deviceData
                // With 1 available point, or with no device data loaded yet, this falls through to
                // the "No reward point available" dialog. With 2 or more it proceeds to scan.
                if (deviceData != null && deviceData.earnedPoints >= 0 && repository.deviceData!!.availablePoints >= 2) {
                    // The instruction dialog appears until its positive button is pressed once.
                    // After that, scans start directly.
                    if (prefs!!.getBoolean("ocr_language_alert_shown", false)) {
                        ocrController!!.startScan()
                        analytics.a(null, "open_ocr")
                    } else {
                        val checkboxLayout: View = LayoutInflater.from(this@MainActivity)
                            .inflate(2131558623, null)
                        AlertDialog.Builder(this@MainActivity).setTitle("Image Scanner Instruction")
                            .setView(checkboxLayout).setCancelable(false).setPositiveButton(
                                "Don't Show Again & Scan",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        dialog.dismiss()
                                        ocrController!!.startScan()
                                        // commit writes synchronously, so the flag is on disk
                                        // before the next tap can read it.
                                        prefs!!.edit()
                                            .putBoolean("ocr_language_alert_shown", true).commit()
                                        analytics.a(null, "open_ocr")
                                    }
                                }).show()
                    }
                } else {
                    // Reports the current notification permission to the repository before the
                    // user is sent off to earn points.
                    if (NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()) {
                        repository.updateNotificationStatus(true)
                    } else {
                        repository.updateNotificationStatus(false)
                    }
                    AlertDialog.Builder(this@MainActivity).setTitle("No reward point available")
                        .setMessage("You don't have enough points to scan image. Please earn points to scan image.")
                        .setCancelable(true).setPositiveButton(
                            "Earn Points",
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    openRewardPoints()
                                }
                            }).show()
                }
            } else {
                AlertDialog.Builder(this@MainActivity).setTitle("No Interenet Connection")
                    .setMessage("You must enable internet connection to scan image. Please enable wifi or mobile internet.")
                    .setCancelable(true).setPositiveButton("ok", NoConnectionClickListener()).show()
            }
        }
        // Main UI
        inputText = findViewById(2131362695)
        // A "txt" string extra replaces the text restored from preferences. It reaches the editor
        // when fullText is applied further down.
        val receivedIntent = intent
        if (receivedIntent.extras != null) {
            val input = receivedIntent.getStringExtra("txt")
            if (input != null) {
                fullText = input
            }
        }
        outputText = findViewById(2131362700)
        // Lets the read-only output view scroll when its text is taller than the view.
        outputText.movementMethod = ScrollingMovementMethod()

        editorContainer = findViewById(2131362187)
        clearButton = findViewById(2131361954)
        backspaceButton = findViewById(2131361952)
        copyButton = findViewById(2131361956)
        dandaButton = findViewById(2131361957)
        enterButton = findViewById(2131361959)
        questionButton = findViewById(2131361960)
        spaceButton = findViewById(2131361963)
        commaButton = findViewById(2131361955)
        panelOpenButton = findViewById(2131361953)
        autopilotButton = findViewById(2131361961)
        panelOpenButton2 = findViewById(2131361962)
        panelCloseButton = findViewById(2131361921)
        speakFullButton = findViewById(2131361958)
        speakFullButton.setOnClickListener(this)
        translateIntent = Intent(this, TranslateActivity::class.java)
        rewardFab = findViewById(2131362093)
        rewardFab.setOnClickListener(RewardFabClickListener(this))
        themesFab = findViewById(2131362094)
        themesFab.setOnClickListener(ThemesFabClickListener(this))
        // The four secondary floating buttons slide up by fabOffset pixels. The 500 ms and 700 ms
        // durations stagger the motion.
        languageFab.animate().setDuration(500).translationY(-fabOffset())
        themesFab.animate().setDuration(700).translationY(-fabOffset())
        scanFab.animate().setDuration(500).translationY(-fabOffset())
        rewardFab.animate().setDuration(700).translationY(-fabOffset())
        startButton = findViewById(2131362073)
        bannerContainer = findViewById(2131362135)
        adContainer = findViewById(2131362752)
        toolsPanel = findViewById(2131362504)
        panelB = findViewById(2131362194)
        panelA = findViewById(2131362192)
        panelD = findViewById(2131362195)
        panelC = findViewById(2131362193)
        clearButton.setOnClickListener(this)
        backspaceButton.setOnClickListener(this)
        copyButton.setOnClickListener(this)
        commaButton.setOnClickListener(this)
        questionButton.setOnClickListener(this)
        spaceButton.setOnClickListener(this)
        enterButton.setOnClickListener(this)
        dandaButton.setOnClickListener(this)
        panelOpenButton.setOnClickListener(this)
        panelOpenButton2.setOnClickListener(this)
        panelCloseButton.setOnClickListener(this)
        startButton.setOnClickListener(this)
        skeleton = findViewById<View>(2131362635) as Skeleton?
        // Wrap the ad placeholder in a skeleton layout
        val adPlaceholder = findViewById<View>(2131361874)
        val skeletonConfig = SkeletonConfig.default(adPlaceholder.context)
        // Swaps the placeholder for a SkeletonLayout that wraps it, at the same child index and
        // with the same layout params, so sibling order and sizing stay unchanged. If the parent
        // is not a ViewGroup, the skeleton is still built but never attached.
        val parent: ViewParent? = adPlaceholder.parent
        val group: ViewGroup? = if (parent is ViewGroup) parent else null
        val placeholderIndex = group?.indexOfChild(adPlaceholder) ?: 0
        val layoutParams = adPlaceholder.layoutParams
        group?.removeView(adPlaceholder)
        val skeletonLayout = SkeletonLayout(adPlaceholder.context, null, 0, adPlaceholder, skeletonConfig)
        if (layoutParams != null) {
            skeletonLayout.layoutParams = layoutParams
        }
        group?.addView(skeletonLayout, placeholderIndex)
        skeleton = skeletonLayout
        // The skeleton stays visible until NativeAdListener gets a native ad on the themes page.
        skeletonLayout.showSkeleton()

        leftAlignButton = findViewById(2131362143)
        rightAlignButton = findViewById(2131362145)
        centerAlignButton = findViewById(2131362142)
        topAlignButton = findViewById(2131362146)
        middleAlignButton = findViewById(2131362144)
        languageButton = findViewById(2131362151)
        sizeButton = findViewById(2131362152)
        themesButton = findViewById(2131362149)
        copyOutputButton = findViewById(2131362150)
        shareButton = findViewById(2131362155)
        fontButton = findViewById(2131362154)
        speakButton = findViewById(2131362551)
        imageSpeak = findViewById(2131362508)
        imageSpeak2 = findViewById(2131362509)

        leftAlignButton.setOnClickListener(this)
        rightAlignButton!!.setOnClickListener(this)
        centerAlignButton!!.setOnClickListener(this)
        topAlignButton!!.setOnClickListener(this)
        middleAlignButton!!.setOnClickListener(this)

        languageButton.setOnClickListener(this)
        sizeButton!!.setOnClickListener(this)
        themesButton.setOnClickListener(this)
        copyOutputButton!!.setOnClickListener(this)
        shareButton!!.setOnClickListener(this)
        fontButton!!.setOnClickListener(this)
        speakButton!!.setOnClickListener(this)

        // The nine typefaces go into companion fields shared by every instance. applyTextStyle
        // picks among them by alignment.fontStyle, so they must be loaded before its first call.
        fontStyle1 = ResourcesCompat.getFont(mainActivityRef!!, 2131296256)
        fontStyle2 = ResourcesCompat.getFont(mainActivityRef!!, 2131296257)
        fontStyle3 = ResourcesCompat.getFont(mainActivityRef!!, 2131296258)
        fontStyle4 = ResourcesCompat.getFont(mainActivityRef!!, 2131296259)
        fontStyle5 = ResourcesCompat.getFont(mainActivityRef!!, 2131296260)
        fontStyle6 = ResourcesCompat.getFont(mainActivityRef!!, 2131296261)
        fontStyle7 = ResourcesCompat.getFont(mainActivityRef!!, 2131296262)
        fontStyle8 = ResourcesCompat.getFont(mainActivityRef!!, 2131296263)
        fontStyle9 = ResourcesCompat.getFont(mainActivityRef!!, 2131296264)

        languageSpinner = findViewById(2131362115)
        fontItems = ArrayList()
        // FontItem numbers run from 1 to 9 in list order. updateFontNames finds each adapter item
        // at number − 1, so numbering and position must stay aligned.
        fontItems!!.add(FontItem(1, "বাংলা ফন্ট - ১", fontStyle1))
        fontItems!!.add(FontItem(2, "বাংলা ফন্ট - ২", fontStyle2))
        fontItems!!.add(FontItem(3, "বাংলা ফন্ট - ৩", fontStyle3))
        fontItems!!.add(FontItem(4, "বাংলা ফন্ট - ৪", fontStyle4))
        fontItems!!.add(FontItem(5, "বাংলা ফন্ট - ৫", fontStyle5))
        fontItems!!.add(FontItem(6, "বাংলা ফন্ট - ৬", fontStyle6))
        fontItems!!.add(FontItem(7, "বাংলা ফন্ট - ৭", fontStyle7))
        fontItems!!.add(FontItem(8, "বাংলা ফন্ট - ৮", fontStyle8))
        fontItems!!.add(FontItem(9, "বাংলা ফন্ট - ৯", fontStyle9))
        fontStyleAdapter = FontStyleAdapter(this, 2131558471, fontItems)
        fontStyleAdapter!!.activity = this
        fontStyleAdapter!!.selectedStyle = fontStyleIndex // current
        fontStyleAdapter!!.setDropDownViewResource(2131558472)
        languageSpinner!!.setAdapter(fontStyleAdapter)
        // Called only after the adapter is built, because it renames items through
        // fontStyleAdapter and then refreshes it.
        updateFontNames()
        languageSpinner!!.onItemSelectedListener = FontStyleSelectedListener(this)

        sizeSpinner = findViewById(2131362114)
        sizeItems = ArrayList()
        for (i in resources.getStringArray(2130903040)) {
            sizeItems!!.add(i)
        }
        sizeAdapter = SizeAdapter(this, 2131558471, sizeItems)
        sizeAdapter!!.activity = this
        sizeAdapter!!.selectedSize = fontSize // current
        sizeAdapter!!.setDropDownViewResource(2131558472)
        sizeSpinner!!.setAdapter(sizeAdapter)
        // The size and font spinners are never shown. Their pickers open through performClick from
        // sizeButton and fontButton in onClick.
        sizeSpinner!!.visibility = View.INVISIBLE
        sizeSpinner!!.onItemSelectedListener = SizeSelectedListener(this)
        // The saved size is rounded and matched as a string against the size array: 18.0f becomes
        // "18", which must appear there as written for the lookup to find it.
        val sizePosition = sizeAdapter!!.getPosition(Math.round(fontSize).toString())
        sizeSpinner!!.setSelection(sizePosition)

        fontSpinner = findViewById(2131362572)
        val fontArray: ArrayList<String?> = ArrayList()
        for (i in resources.getStringArray(2130903042)) {
            fontArray.add(i)
        }
        fontAdapter = FontAdapter(this, 2131558471, fontArray)
        fontAdapter!!.activity = this
        fontAdapter!!.selectedFont = "" // current
        fontAdapter!!.setDropDownViewResource(2131558472)
        fontSpinner!!.setAdapter(fontAdapter)
        fontSpinner!!.visibility = View.INVISIBLE
        fontSpinner!!.onItemSelectedListener = FontSelectedListener(this)

        // Landscape or portrait layout is applied before the style defaults so the editor
        // container already has its final width.
        screenOrientation = resources.configuration.orientation
        applyOrientation(screenOrientation)
        // Default editor style: centred, vertically middle, font 1, size 18. Opening a note
        // replaces these values from the note.
        alignment = EditorStyle() // Default Alignment
        alignment!!.align = "center" // left | center | right
        alignment!!.verticalAlign = "middle" // top | middle
        alignment!!.fontStyle = 1
        alignment!!.fontSize = 18.0f // FontSize #

        // The centre button gets the highlight to match the default alignment before
        // applyTextStyle repaints all buttons from the current state.
        centerAlignButton!!.setBackgroundResource(2131231912); applyTextStyle()

        backspaceButton.setOnTouchListener(BackspaceTouchListener(this))
        inputText.requestFocus()
        viewFlipper = findViewById(2131362755)
        toolbar = findViewById(2131362720)
        viewFlipper!!.displayedChild = 0
        toolbar!!.title = "Home"
        // The banner is built only when the activity starts in portrait (orientation value 1). The
        // ad view is added at once, and the listener gets it after the container has been laid
        // out.
        if (screenOrientation == 1) {
            val bannerAdManager = adManager!!
            val container = bannerContainer!!
            val bannerAdUnitId = bannerAdManager.bannerAdUnitId
            val bannerView = AdView(bannerAdManager.context)
            container.addView(bannerView)
            container.viewTreeObserver.addOnGlobalLayoutListener(
                BannerLayoutListener(bannerAdManager, bannerAdUnitId, bannerView)
            )
        }
        val gridView: GridView = findViewById(2131362712)
        val themeItems = ArrayList<ThemeItem>()
        // Theme ids 1 to 8 line up with the values stored in themeIndex, which the adapter uses to
        // mark the current theme.
        themeItems.add(ThemeItem("Red", 1, 2131232397, 1))
        themeItems.add(ThemeItem("Green", 2, 2131232392, 2))
        themeItems.add(ThemeItem("Blue", 3, 2131232391, 3))
        themeItems.add(ThemeItem("Black", 4, 2131232390, 4))
        themeItems.add(ThemeItem("Purple", 5, 2131232396, 5))
        themeItems.add(ThemeItem("Orange", 6, 2131232395, 6))
        themeItems.add(ThemeItem("Lime", 7, 2131232394, 7))
        themeItems.add(ThemeItem("Grey", 8, 2131232393, 8))
        val themeAdapter = ThemeAdapter(this, 0, themeItems)
        themeAdapter.activity = this
        themeAdapter.selectedTheme = themeIndex
        gridView.setAdapter(themeAdapter)
        drawerLayout = findViewById(2131362066)
        val navigationView: NavigationView = findViewById(2131362487)
        val drawerToggle = ActionBarDrawerToggle(this, drawerLayout, actionBarToolbar, R.string.drawer_open, R.string.drawer_close)
        drawerLayout.addDrawerListener(this)
        // Sync the drawer toggle indicator with the drawer state
        drawerToggle.syncState()

        // The auto symbol and keyboard items toggle their flags and rewrite their own titles. The
        // keyboard toggle applies immediately through showSoftInputOnFocus. Every selection,
        // including plain navigation, persists preferences and closes the drawer.
        navigationView.setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                2131362475 -> {
                    autopilotEnabled = !autopilotEnabled
                    item.title = if (autopilotEnabled) "Auto Symbol:     On" else "Auto Symbol:     Off"
                }
                2131362478 -> {
                    keyboardEnabled = !keyboardEnabled
                    item.title = if (keyboardEnabled) "Keyboard:     On" else "Keyboard:     Off"
                    inputText.showSoftInputOnFocus = keyboardEnabled
                }
                R.id.nav_saved_notes -> openSavedNotes(null)
                R.id.nav_translate -> startActivity(translateIntent)
                R.id.nav_voice_settings -> speechDialog!!.show()
            }
            savePreferences()
            drawerLayout.closeDrawers()
            true
        })
        autoSymbolMenuItem = navigationView.menu.findItem(2131362475)
        keyboardMenuItem = navigationView.menu.findItem(2131362478)
        // The caret is placed at the end, so the first recognition result takes the append path in
        // onResults.
        inputText.setText(fullText); inputText.setSelection(fullText.length) // Default text
        // Both branches set raw input type 1 (InputType.TYPE_CLASS_TEXT) and keep the text
        // selectable. Only showSoftInputOnFocus differs, so with the keyboard off the text can
        // still be edited by the on-screen buttons and backspace.
        if (keyboardEnabled) {
            keyboardMenuItem!!.title = "Keyboard:     On"
            inputText.setRawInputType(1)
            inputText.setTextIsSelectable(true)
            inputText.showSoftInputOnFocus = true
        } else {
            keyboardMenuItem!!.title = "Keyboard:     Off"
            inputText.setRawInputType(1)
            inputText.setTextIsSelectable(true)
            inputText.showSoftInputOnFocus = false
        }

        if (autopilotEnabled) autoSymbolMenuItem!!.title =
            "Auto Symbol:     On" else autoSymbolMenuItem!!.title = "Auto Symbol:     Off"
        // Request code 2000 is the value onRequestPermissionsResult checks before reacting.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.RECORD_AUDIO),
                2000
            )
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(this)
        // Dictation mode is on and partial results are off, so only onResults delivers text. The
        // bn-BD language set here is overwritten below from the saved language code.
        recognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra("calling_package", this@MainActivity.getPackageName())
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD") //at startup
            putExtra("calling_package", this@MainActivity.getPackageName())
            putExtra("android.speech.extra.DICTATION_MODE", true)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false)
        }

        val recognitionListener = RecognizerListener()
        recognizer!!.setRecognitionListener(recognitionListener)
        analytics = FirebaseAnalytics.getInstance(this)
        // The stored count starts at 1 and grows by one on every onCreate. The rating prompt is
        // built only when it equals 10, so it appears once, on the tenth creation.
        val openCount = prefs!!.getInt("openCount", 1)


        if (openCount == 10) {
            val builder = P6.f_2.b(this)
            builder.a?.setTitle("Rate 5 Star on PlayStore")
            builder.a?.setText("If you like our app, please take a moment to rate it on PlayStore.")
            builder.d(2131099728)
            builder.a("Cancel", RateCancelListener())
            builder.a("Rate Now", RateNowListener(this))
            builder.a?.setIcon(2131232106)
            builder.a?.`setDuration$alerter_release`(30000L)
            builder.e()
            analytics.a(null, "rating_popup")
        }
        prefs!!.edit().putInt("openCount", openCount + 1).commit()
        analytics.a(null, "open_home")


        // Brings the recognizer language and icon in line with the saved code. Any value other
        // than "en" is treated as Bangla.
        if (languageCode == "en") {
            languageFab.setImageResource(2131232063)
            recognizerIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
        } else {
            languageFab.setImageResource(2131232072)
            recognizerIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD")
        }
        languageFab.h()
        languageFab.n()
        // Known migrations run first. If an upgrade has no migration path,
        // fallbackToDestructiveMigration lets Room drop and recreate the saved-note tables instead
        // of failing.
        val databaseBuilder = Room.databaseBuilder(
            applicationContext,
            AppDatabase::class.java,
            "saved_note"
        )
        databaseBuilder.addMigrations(AppDatabase.FIRST_MIGRATION, AppDatabase.SECOND_MIGRATION)
        databaseBuilder.fallbackToDestructiveMigration()
        appDatabase = databaseBuilder.build()

        val fullTextSpeakButton = speakFullButton
        val outputSpeakButton = speakButton
        // The controller starts idle and ready, and holds both speak buttons so it can change
        // their icons while it speaks. The TTS engine is bound to the package named in the
        // constructor, and the saved rate and pitch are applied straight away.
        val controller = SpeechController()
        controller.isSpeaking = false
        controller.maxLength = 999999999
        controller.isReady = true
        controller.lastSpokenAt = 0L
        controller.context = this
        controller.activity = this
        controller.fullTextButton = fullTextSpeakButton
        controller.outputButton = outputSpeakButton
        fullTextSpeakButton.setImageResource(2131232387)
        outputSpeakButton!!.setImageResource(2131232387)
        val ttsInitListener = TtsInitListener(controller)
        val textToSpeech = TextToSpeech(this, ttsInitListener, "com.google.android.tts")
        controller.tts = textToSpeech
        ttsController = controller
        textToSpeech.setSpeechRate(voiceSpeed)
        ttsController!!.tts.setPitch(voicePitch)

        // The update listener registered here is unregistered in onStop. The update info callback
        // hands the result to UpdateHelper.onUpdateInfo.
        val updateHelper = UpdateHelper()
        updateHelper.activity = this
        val updateManager = AppUpdateManagerFactory.create(this)
        updateHelper.appUpdateManager = updateManager
        val stateListener = UpdateStateListener(updateHelper)
        updateHelper.stateListener = stateListener
        updateManager.registerListener(stateListener)
        updateManager.appUpdateInfo.addOnSuccessListener { updateHelper.onUpdateInfo(it) }
        this.updateHelper = updateHelper

        // The repository's fields are reset and then filled in. Any code that reads repository
        // must run after the assignment at the end of this block, which the click handlers and the
        // launcher callback do.
        val deviceRepository = DeviceRepository()
        deviceRepository.baseUrl = "http://192.168.0.203:9000/api/"
        deviceRepository.deviceToken = ""
        deviceRepository.deviceId = ""
        deviceRepository.deviceDataJson = null
        deviceRepository.gson = null
        deviceRepository.deviceData = null
        val repositoryContext = applicationContext
        deviceRepository.context = repositoryContext
        deviceRepository.baseUrl = "https://api.example/api/"
        deviceRepository.httpClient = OkHttpClient()
        val sharedPreferences = repositoryContext.getSharedPreferences(
            "com.lorvenex.banglavoicetotext_preferences",
            0
        )
        deviceRepository.preferences = sharedPreferences
        deviceRepository.deviceToken = sharedPreferences.getString("fcm_device_token", "")
        // An empty saved token means none has been stored, so fetchToken is posted to run 2 s
        // later on this thread's Handler.
        if (deviceRepository.deviceToken == "") {
            val tokenHandler = Handler()
            deviceRepository.handler = tokenHandler
            val tokenRunnable = Runnable { deviceRepository.fetchToken() }
            deviceRepository.tokenRunnable = tokenRunnable
            tokenHandler.postDelayed(tokenRunnable, 2000)
        }
        deviceRepository.deviceId =
            Settings.Secure.getString(repositoryContext.contentResolver, "android_id")
        val gson = Gson()
        deviceRepository.gson = gson
        val deviceDataJson = sharedPreferences.getString("deviceData", null)
        deviceRepository.deviceDataJson = deviceDataJson
        // Device data is restored from the JSON cached in preferences. Until it is present,
        // deviceData stays null, and the scan and reward paths treat the user as having no points.
        if (deviceDataJson != null) {
            deviceRepository.deviceData = gson.fromJson(deviceDataJson, DeviceData::class.java)
        }
        repository = deviceRepository
        // Runs once, 5 s after creation. If notifications are enabled, the repository is told
        // true. Otherwise an enable-notification prompt is built and shown, and false is reported.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                if (NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()) {
                    repository.updateNotificationStatus(true)
                } else {
                    P6.f_2.b(this@MainActivity).apply {
                        a?.setTitle("Enable Notification")
                        a?.setText("Notifications are currently off. Please enable your device notification.")
                        d(2131099724)
                        a("Cancel", NotificationCancelListener())
                        a("Enable Notification", EnableNotificationListener(this@MainActivity))
                        a?.`setDuration$alerter_release`(10000L)
                    }.e()

                    repository.updateNotificationStatus(false)
                }
            }
        }, 5000)

        // Back closes an open drawer first. On the editor page it asks for confirmation only when
        // there is text, and moves the task to the background when there is none. From any other
        // page it returns to the editor, drops currentNote and restores the menu items and
        // floating buttons.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers()
                        return
                    }
                    if (viewFlipper!!.displayedChild == 0) {
                        val alertDialogBuilder: AlertDialog.Builder =
                            AlertDialog.Builder(this@MainActivity)
                        alertDialogBuilder.setTitle("Exit without saving note?")
                        alertDialogBuilder.setPositiveButton(
                            "Yes",
                            ExitConfirmListener(this@MainActivity)
                        )
                        alertDialogBuilder.setNegativeButton(
                            "Cancel",
                            ExitCancelListener()
                        )
                        if (inputText.text.length > 0) alertDialogBuilder.show() else moveTaskToBack(
                            true
                        )
                    } else {
                        if (currentNote != null) {
                            currentNote = null
                            toolbar!!.title = "Bangla Voice to Text"
                        }
                        shareMenuItem!!.isVisible = true
                        saveMenuItem!!.isVisible = true
                        viewFlipper!!.displayedChild = 0
                        micFab.setImageResource(2131232082)
                        micFab.h()
                        micFab.n()
                        languageFab.h()
                        languageFab.n()
                        scanFab.h()
                        scanFab.n()
                    }
                }
            })
        // The scanner gets a dialog builder made with this activity as context, which it can use
        // to build its own dialogs.
        val alertDialogBuilder1: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
        ocrController = ImageScanner(this, alertDialogBuilder1)
        val rewardAdManager = adManager
        // One RewardController instance is the click listener for all the reward views below, so
        // its own onClick must tell them apart by view.
        val reward = RewardController()
        reward.activity = this
        reward.context = applicationContext
        reward.adManager = rewardAdManager
        findViewById<TextView>(2131362765).also { reward.earnPointsText = it }.setOnClickListener(reward)
        findViewById<TextView>(2131362137).also { reward.dailyBonusText = it }.setOnClickListener(reward)
        val pointsLayout = findViewById<LinearLayout>(2131362138)
        reward.totalPointsText = findViewById(2131362577)
        reward.availablePointsText = findViewById(2131362578)
        reward.usedPointsText = findViewById(2131362581)
        findViewById<ImageView>(2131362579).also { reward.watchAdIcon = it }.setOnClickListener(reward)
        findViewById<ImageView>(2131362582).also { reward.shareIcon = it }.setOnClickListener(reward)
        findViewById<ImageView>(2131362583).also { reward.rateIcon = it }.setOnClickListener(reward)
        findViewById<TextView>(2131362554).also { reward.historyText = it }.setOnClickListener(reward)
        val historyList = findViewById<RecyclerView>(2131362555)
        historyList.layoutManager = LinearLayoutManager(this)
        val historyItems = ArrayList<Any?>()
        val historyAdapter = PointHistoryAdapter()
        historyAdapter.items = historyItems
        reward.historyAdapter = historyAdapter
        historyList.adapter = historyAdapter
        rewardController = reward
        val messaging = FirebaseMessaging.getInstance()
        // Turns off Firebase Messaging's automatic initialization at startup.
        messaging.isAutoInitEnabled = false
        val editText = inputText
        // Every edit to inputText is recorded by the watcher. The history is capped at five
        // entries and trimmed right away.
        val undoRedo = UndoRedoHelper()
        undoRedo.isUndoOrRedo = false
        undoRedo.editText = editText
        val editHistory = UndoRedoHelper.EditHistory()
        undoRedo.history = editHistory
        editText.addTextChangedListener(undoRedo.TextChangeWatcher())
        speechHandler = undoRedo
        editHistory.maxSize = 5
        editHistory.trim()
        // Extras from notifications or links. campaign_id and google.message_id schedule delayed
        // work: 2 s for a campaign, 7 s for a message. The youtube, facebook and url keys are
        // mutually exclusive and close this activity after launching a viewer. popup shows a
        // WebView dialog, and page jumps to a named page.
        val extras = intent.extras
        if (extras != null) {
            Handler(Looper.getMainLooper()).apply {
                when {
                    extras.containsKey("campaign_id") -> {
                        val campaignId = extras.getString("campaign_id")
                        postDelayed(CampaignRunnable(this@MainActivity, campaignId), 2000)
                    }

                    extras.containsKey("google.message_id") -> {
                        postDelayed(MessageRunnable(this@MainActivity), 7000)
                    }
                }
            }

            // The link is first offered to the named app package. If that app is missing, the same
            // URI opens with any viewer.
            if (extras.containsKey("youtube")) {
                val youtubeUrl = extras.getString("youtube")
                val appIntent = Intent(Intent.ACTION_VIEW)
                appIntent.data = Uri.parse(youtubeUrl)
                appIntent.setPackage("com.google.android.youtube")
                try {
                    startActivity(appIntent)
                } catch (ex: ActivityNotFoundException) {
                    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl))
                    startActivity(webIntent)
                }
                finish()
            } else if (extras.containsKey("facebook")) {
                // If the named app is installed, its version code decides the URI form: 3002850 or
                // higher wraps the web URL in a facewebmodal link, and lower versions get a page
                // link. If the package is missing, the plain https URL is kept, and any failure to
                // launch falls back to it.
                val pageId = extras.getString("facebook")
                var url = "https://www.facebook.com/$pageId"
                val packageManager = packageManager
                try {
                    val versionCode = packageManager.getPackageInfo(
                        "com.facebook.katana",
                        0
                    ).versionCode
                    url = if (versionCode >= 3002850) {
                        "fb://facewebmodal/f?href=$url"
                    } else {
                        "fb://page/$pageId"
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }
                val appIntent = Intent(Intent.ACTION_VIEW)
                appIntent.data = Uri.parse(url)
                appIntent.setPackage("com.facebook.katana")
                try {
                    startActivity(appIntent)
                    finish()
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$pageId")))
                    finish()
                }
            } else if (extras.containsKey("url")) {
                val webpage: Uri = Uri.parse(extras.getString("url"))
                val webIntent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(webIntent)
                finish()
            } else if (extras.containsKey("popup")) {
                val url: String? = extras.getString("popup")
                val alertDialog = AlertDialog.Builder(this).create()
                val webView = WebView(this)
                webView.loadUrl(url)
                webView.webViewClient = PopupWebViewClient(alertDialog)
                alertDialog.setView(webView)
                alertDialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Done",
                    PopupDoneListener(this)
                )
                alertDialog.show()
            } else if (extras.containsKey("page")) {
                val page = extras.getString("page")
                if (page == "reward_point") {
                    openRewardPoints()
                } else if (page == "themes") {
                    openThemes()
                } else if (page == "saved_note") {
                    openSavedNotes(null)
                } else if (page == "translate") {
                    startActivity(translateIntent)
                }
            }
        }
        // Sets isAppearanceLightStatusBars to false, so status bar icons are drawn light for the
        // themed toolbar behind them.
        val windowInsetsController: WindowInsetsControllerCompat? = WindowCompat.getInsetsController(window, window.decorView)
        if (windowInsetsController != null) {
            windowInsetsController.isAppearanceLightStatusBars = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131689475, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The share and save items are captured here. Handlers that toggle them with !! rely on the
     * menu having been prepared first.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        shareMenuItem = menu.findItem(2131362625)
        saveMenuItem = menu.findItem(2131362596)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Hides the soft keyboard when the drawer opens. With no focused view, requireNonNull throws,
     * and the exception is ignored.
     */
    override fun onDrawerOpened(drawerView: View) {
        try {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            Objects.requireNonNull(currentFocus)
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        } catch (e: Exception) {
        }
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    /**
     * Handles share, save and reward. Share and save refuse whitespace-only text with a snackbar.
     * Save asks for a title, at most 64 characters, prefilled with the open note's title or
     * "Untitled Note". Every path closes the drawer, refocuses the editor and returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == 2131362625) {
            // Trimming every character up to and including space means text made only of spaces,
            // tabs or newlines counts as empty.
            if (inputText.text.toString().trim { it <= ' ' }.length == 0) {
                val textOnly1 = "Write something first to share."
                val toast =
                    Snackbar.make(inputText, textOnly1, Snackbar.LENGTH_SHORT)
                toast.h()
                toast.i()
            } else {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, inputText.text.toString())
                startActivity(Intent.createChooser(sharingIntent, "Share Text"))
            }
        }
        if (id == 2131362596) {
            if (inputText.text.toString().trim { it <= ' ' }.length == 0) {
                val textOnly = "Write something first to save note."
                val toast =
                    Snackbar.make(inputText, textOnly, Snackbar.LENGTH_SHORT)
                toast.h()
                toast.i()
            } else {
                val title = if (currentNote != null) currentNote!!.title else "Untitled Note"
                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setTitle("Note Title")
                val input = EditText(this)
                input.setPadding(25, 150, 25, 25)
                input.setText("")
                input.append(title)
                input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(64))
                input.setSelection(input.text.length)
                input.inputType = InputType.TYPE_CLASS_TEXT
                alertDialogBuilder.setView(input)
                alertDialogBuilder.setPositiveButton("OK", NoteTitleClickListener(this, input))
                alertDialogBuilder.setNegativeButton("Cancel", NoteTitleCancelListener())
                alertDialogBuilder.show()
            }
        }

        if (id == 2131362580) {
            openRewardPoints()
        }

        drawerLayout.closeDrawers()
        inputText.requestFocus()
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Returns for any other request code, for an empty result (a cancelled request) or when
        // the permission was granted (0). A denial shows a toast, and the request is repeated only
        // while the platform still allows a rationale, so a permanent denial is not re-asked.
        if (requestCode != 2000 || grantResults.isEmpty() || grantResults[0] == 0) {
            return
        }
        Toast.makeText(this, "Microphone permission required", Toast.LENGTH_LONG).show()
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) return
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 2000)
    }

    /**
     * Pushes the alignment state into both text views and the alignment buttons: horizontal
     * alignment first, then vertical, then typeface and size. A null align or verticalAlign is
     * replaced with the default. An unrecognised value such as "justify" matches no branch and
     * leaves the views as they were.
     */
    fun applyTextStyle() {
        if (alignment!!.align == null) alignment!!.align = "center"
        if (alignment!!.align == "left") {
            leftAlignButton.setBackgroundResource(2131231912)
            centerAlignButton!!.setBackgroundResource(2131231911)
            rightAlignButton!!.setBackgroundResource(2131231911)
            inputText.textAlignment =
                View.TEXT_ALIGNMENT_TEXT_START; outputText.textAlignment =
                View.TEXT_ALIGNMENT_TEXT_START
            inputText.gravity = Gravity.LEFT; outputText.gravity = Gravity.LEFT
        } else if (alignment!!.align == null) alignment!!.align = "center"
        if (alignment!!.align == "center") {
            leftAlignButton.setBackgroundResource(2131231911)
            centerAlignButton!!.setBackgroundResource(2131231912)
            rightAlignButton!!.setBackgroundResource(2131231911)
            inputText.textAlignment =
                View.TEXT_ALIGNMENT_CENTER; outputText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            inputText.gravity = Gravity.CENTER; outputText.gravity = Gravity.CENTER
        } else if (alignment!!.align == null) alignment!!.align = "center"
        if (alignment!!.align == "right") {
            leftAlignButton.setBackgroundResource(2131231911)
            centerAlignButton!!.setBackgroundResource(2131231911)
            rightAlignButton!!.setBackgroundResource(2131231912)
            inputText.textAlignment =
                View.TEXT_ALIGNMENT_TEXT_END; outputText.textAlignment =
                View.TEXT_ALIGNMENT_TEXT_END
            inputText.gravity = Gravity.RIGHT; outputText.gravity = Gravity.RIGHT
        }
        if (alignment!!.verticalAlign == null) alignment!!.verticalAlign = "middle"
        if (alignment!!.verticalAlign == "top") {
            topAlignButton!!.setBackgroundResource(2131231912)
            middleAlignButton!!.setBackgroundResource(2131231911)
            inputText.gravity = Gravity.TOP; outputText.gravity = Gravity.TOP
        } else if (alignment!!.verticalAlign == null) alignment!!.verticalAlign = "middle"
        if (alignment!!.verticalAlign == "middle") {
            topAlignButton!!.setBackgroundResource(2131231911)
            middleAlignButton!!.setBackgroundResource(2131231912)
            inputText.gravity = Gravity.CENTER_VERTICAL; outputText.gravity =
                Gravity.CENTER_VERTICAL
        }

        // Font 1 is loaded as a fallback, so a fontStyle outside 1 to 9 still gets a typeface.
        var selectedFont: Typeface? = ResourcesCompat.getFont(mainActivityRef!!, 2131296256)
        when (alignment!!.fontStyle) {
            1 -> selectedFont = fontStyle1
            2 -> selectedFont = fontStyle2
            3 -> selectedFont = fontStyle3
            4 -> selectedFont = fontStyle4
            5 -> selectedFont = fontStyle5
            6 -> selectedFont = fontStyle6
            7 -> selectedFont = fontStyle7
            8 -> selectedFont = fontStyle8
            9 -> selectedFont = fontStyle9
        }
        inputText.typeface = selectedFont; outputText.typeface = selectedFont
        // TextView.setTextSize(float) reads the value as scaled pixels, so a size of 18 follows
        // the user's font scale.
        inputText.textSize = alignment!!.fontSize; outputText.textSize =
            alignment!!.fontSize
    }

    /**
     * Inner class so recognition callbacks can update the activity's editor, flags and mic visuals
     * directly.
     */
    inner class RecognizerListener : android.speech.RecognitionListener {
        override fun onReadyForSpeech(params: Bundle) {}

        override fun onBeginningOfSpeech() {}

        override fun onRmsChanged(rmsdB: Float) {}

        override fun onBufferReceived(buffer: ByteArray) {}

        /**
         * Only clears the flag. The progress bar and mic icon are reset when onResults or onError
         * arrives.
         */
        override fun onEndOfSpeech() {
            listening = false
        }

        override fun onError(error: Int) {
            // Only error code 4 shows the connection snackbar. Every error clears listening and
            // restores the progress bar, the button scale and the static icon.
            if (error == 4) {
                val toast = Snackbar.make(micFab, "No Internet Connection.", Snackbar.LENGTH_SHORT)
                toast.h()
                toast.i()
            }
            listening = false
            progressBar.visibility = View.INVISIBLE
            micFab.animate().scaleX(1f).scaleY(1f)
            micFab.setImageResource(2131232082)
            micAnimation.stop()
        }

        /**
         * Two insertion paths. With the caret at the end, the top result, passed through auto
         * symbol when enabled, is appended, and the text is trimmed and ends in one space. For
         * example "ami " plus "bhat" gives "ami bhat ". Otherwise the current selection is
         * replaced by the result plus a space, without auto symbol. For example, with the caret at
         * 2 in "abcd" and result "x", the text becomes "abx cd" and the caret lands at 4.
         */
        override fun onResults(results: Bundle) {
            val recognizedTextArray = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            listening = false
            // Index 0 is the recognizer's highest-ranked candidate.
            val output = recognizedTextArray!![0]
            if (inputText.selectionStart == inputText.text.length) {
                var word: String? = output
                if (autopilotEnabled) word = autoSymbol.process(output, languageCode)
                word = "$word "
                fullText = inputText.text.toString()
                fullText += word
                inputText.setText(fullText.trim { it <= ' ' } + " ")
                try {
                    // If trimming made the text shorter than fullText, this position is out of
                    // range and the exception is swallowed, leaving the caret where setText put
                    // it.
                    inputText.setSelection(fullText.length)
                } catch (e: Exception) {
                }
            } else {
                val currentText = inputText.text.toString()
                val cursorPosition = inputText.selectionStart
                val selectionEnd = inputText.selectionEnd
                val text = currentText.substring(0, cursorPosition)
                val end = currentText.substring(selectionEnd)
                fullText = "$text$output $end"
                inputText.setText(fullText.trim { it <= ' ' } + " ")
                try {
                    inputText.setSelection(cursorPosition + output.length + 1)
                } catch (e: Exception) {
                }
            }
            // Each successful recognition counts as one ad-worthy action before the mic visuals
            // are reset.
            showAdIfDue()
            progressBar.visibility = View.INVISIBLE
            micFab.animate().scaleX(1f).scaleY(1f)
            micFab.setImageResource(2131232082)
            micAnimation.stop()
        }

        override fun onPartialResults(results: Bundle) {
            val output = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)!![0]
        }

        override fun onEvent(eventType: Int, params: Bundle) {}
    }

    /**
     * Each branch compares by reference, so a view runs only its own block. Key events sent
     * through dispatchKeyEvent reach the focused view, normally inputText.
     */
    override fun onClick(view: View) {
        if (view === clearButton) inputText.setText("")
        if (view === backspaceButton) dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        if (view === commaButton) dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_COMMA))
        if (view === enterButton) dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        if (view === spaceButton) dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE))


        if (view === copyButton) {
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied Text", inputText.text.toString())
            clipboard.setPrimaryClip(clip)
            val textOnly = "Full text copied to clipboard"
            val toast =
                Snackbar.make(view, textOnly, Snackbar.LENGTH_SHORT)
            toast.h()
            toast.i()
        }

        if (view === copyOutputButton) {
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied Text", outputText.text.toString())
            clipboard.setPrimaryClip(clip)
            val textOnly = "Full text copied to clipboard"
            val toast =
                Snackbar.make(view, textOnly, Snackbar.LENGTH_SHORT)
            toast.h()
            toast.i()
        }

        if (view === shareButton) {
            if (outputText.text.toString().trim { it <= ' ' }.length == 0) {
                val textOnly1 = "Write something first to share."
                val toast =
                    Snackbar.make(inputText, textOnly1, Snackbar.LENGTH_SHORT)
                toast.h()
                toast.i()
            } else {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, outputText.text.toString())
                startActivity(Intent.createChooser(sharingIntent, "Share Text"))
            }
        }

        if (view === speakButton) {
            ttsController!!.speak(outputText.text.toString())
        }


        // The start button reuses the mic button's full logic, including its page-dependent modes.
        if (view === startButton) {
            micFab.performClick()
            scanFab.h()
            scanFab.n()
        }

        // Replaces the current selection with "?" and puts the caret right after it. For example,
        // with the caret at 3 in "kemon" the text becomes "kem?on" with the caret at 4.
        if (view === questionButton) {
            val currentText = inputText.text.toString()
            val cursorPosition = inputText.selectionStart
            val selectionEnd = inputText.selectionEnd
            fullText = currentText.substring(0, cursorPosition) + "?" + currentText.substring(selectionEnd)
            inputText.setText(fullText)
            inputText.setSelection(cursorPosition + 1)
        }

        // Same as the question mark, with the danda "।". Building the string directly avoids
        // relying on any key code for that character.
        if (view === dandaButton) {
            val currentText = inputText.text.toString()
            val cursorPosition = inputText.selectionStart
            val selectionEnd = inputText.selectionEnd
            fullText = currentText.substring(0, cursorPosition) + "।" + currentText.substring(selectionEnd)
            inputText.setText(fullText)
            inputText.setSelection(cursorPosition + 1)
        }

        // Panels A and C and panels B and D are shown as alternating pairs. Both open buttons show
        // B and D, and the close button restores A and C.
        if (view === panelOpenButton || view === panelOpenButton2) {
            panelA.visibility = View.GONE
            panelC!!.visibility = View.GONE
            panelB.visibility = View.VISIBLE
            panelD!!.visibility = View.VISIBLE
        }

        if (view === panelCloseButton) {
            panelA.visibility = View.VISIBLE
            panelC!!.visibility = View.VISIBLE
            panelB.visibility = View.GONE
            panelD!!.visibility = View.GONE
        }

        // Each alignment button records its choice in alignment and repaints through
        // applyTextStyle, which also updates the button highlights.
        if (view === leftAlignButton) {
            inputText.textAlignment =
                View.TEXT_ALIGNMENT_TEXT_START
            alignment!!.align = "left"
            applyTextStyle()
        }
        if (view === centerAlignButton) {
            inputText.textAlignment =
                View.TEXT_ALIGNMENT_CENTER
            alignment!!.align = "center"
            applyTextStyle()
        }
        if (view === rightAlignButton) {
            inputText.textAlignment =
                View.TEXT_ALIGNMENT_TEXT_END
            alignment!!.align = "right"
            applyTextStyle()
        }
        if (view === topAlignButton) {
            alignment!!.verticalAlign = "top"
            applyTextStyle()
        }
        if (view === middleAlignButton) {
            alignment!!.verticalAlign = "middle"
            applyTextStyle()
        }
        if (view === languageButton) languageSpinner!!.performClick()
        if (view === sizeButton) sizeSpinner!!.performClick()
        if (view === fontButton) fontSpinner!!.performClick()
        if (view === themesButton) openThemes()

        if (view === speakFullButton) {
            ttsController!!.speak(inputText.text.toString())
            showAdIfDue()
        }
    }

    /**
     * Shuts down TTS and releases the recognizer, then persists the editor text and settings one
     * last time.
     */
    override fun onDestroy() {
        super.onDestroy()
        ttsController!!.shutdown()
        recognizer?.destroy()
        savePreferences()
    }

    /**
     * Saves on every stop, so the text survives the process being killed while in the background.
     * It also unregisters the update listener added in onCreate.
     */
    override fun onStop() {
        super.onStop()
        savePreferences()
        val updateHelper = this.updateHelper!!
        val updateManager = updateHelper.appUpdateManager
        if (updateManager != null) {
            updateManager.unregisterListener(updateHelper.stateListener!!)
        }
    }

    public override fun onResume() {
        super.onResume()
        NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    /**
     * Shows scan panels B and D in place of A and C. The close button appears only when the
     * scanner holds a result.
     */
    fun showScanPanel() {
        panelA.visibility = View.GONE
        panelC!!.visibility = View.GONE
        panelB.visibility = View.VISIBLE
        panelD!!.visibility = View.VISIBLE
        if (ocrController!!.scanResult != null) {
            panelCloseButton.visibility = View.VISIBLE
        }
    }

    /**
     * The platform calls this only for configuration changes the activity is declared to handle
     * itself. The layout is resized in place rather than recreated.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation)
    }

    // Save shared preferences
    fun savePreferences() {
        // commit is synchronous. The text saved is inputText's current content, not fullText, so
        // edits typed directly are kept too.
        val sPrefEditor = prefs!!.edit()
        sPrefEditor.putBoolean("isKeyboard", keyboardEnabled)
        sPrefEditor.putBoolean("isAutopilot", autopilotEnabled)
        sPrefEditor.putString("fullText", inputText.text.toString())
        sPrefEditor.putString("language", languageCode)
        sPrefEditor.putInt("adCount", adCount)
        sPrefEditor.putInt("theme", themeIndex)
        sPrefEditor.putFloat("voicePitch", voicePitch)
        sPrefEditor.putFloat("voiceSpeed", voiceSpeed)
        sPrefEditor.commit()
    }

    /**
     * Converts 67 dp to pixels. At density 2.0 the offset is 134 px.
     */
    fun fabOffset(): Float {
        return 67 * applicationContext.resources.displayMetrics.density
    }

    /**
     * Shows the reward page and hides the menu items and floating buttons. When device data is
     * missing or has negative earned points, it first pushes the current notification status to
     * the repository, then asks the reward controller to refresh the points and history.
     */
    fun openRewardPoints() {
        viewFlipper!!.displayedChild = 6
        toolbar!!.title = "Reward Points"
        languageFab.h()
        micFab.h()
        scanFab.h()
        shareMenuItem?.isVisible = false
        saveMenuItem?.isVisible = false
        val deviceData = repository.deviceData
        if (deviceData == null || deviceData.earnedPoints < 0) {
            if (NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()) {
                repository.updateNotificationStatus(true)
            } else {
                repository.updateNotificationStatus(false)
            }
        }
        rewardController.showPoints()
        rewardController.loadHistory()
        analytics.a(null, "open_reward")
    }

    /**
     * Relabels each font item for the current language. English gives "Font Style - n". Bangla
     * picks the digit through a chain of checks, so number 7 resolves to "৭", and any number
     * outside 2 to 9 falls back to "১". The adapter item at number − 1 is renamed, and the list is
     * refreshed once at the end.
     */
    fun updateFontNames() {
        for (f in fontItems!!) {
            var fontName: String? = null
            if (languageCode == "en") {
                fontName = "Font Style - ${f.number}"
                (fontStyleAdapter!!.getItem(f.number - 1) as FontItem).name = fontName

            } else {
                val bengaliNumbers = if (f.number == 2) "২" else "১"
                val bengaliNumbers2 = if (f.number == 3) "৩" else bengaliNumbers
                val bengaliNumbers3 = if (f.number == 4) "৪" else bengaliNumbers2
                val bengaliNumbers4 = if (f.number == 5) "৫" else bengaliNumbers3
                val bengaliNumbers5 = if (f.number == 6) "৬" else bengaliNumbers4
                val bengaliNumbers6 = if (f.number == 7) "৭" else bengaliNumbers5
                val bengaliNumbers7 = if (f.number == 8) "৮" else bengaliNumbers6
                val bengaliNumbers8 = if (f.number == 9) "৯" else bengaliNumbers7
                fontName = "বাংলা ফন্ট - $bengaliNumbers8"
                (fontStyleAdapter!!.getItem(f.number - 1) as FontItem).name = fontName
            }

        }
        fontStyleAdapter!!.notifyDataSetChanged()
    }


    /**
     * Loads notes in the background into notes and the list view, passing newPosition on to the
     * loader. A swipe dismissal removes the note at that position from notes, refreshes the
     * adapter and deletes the row from the database on a background thread. The swipe listener is
     * configured from the platform's touch slop, minimum fling × 16, maximum fling and short
     * animation time.
     */
    fun openSavedNotes(newPosition: NoteTitleClickListener.SavedNote?) {
        analytics.a(null, "open_saved_note")
        val listView: ListView = findViewById(2131362599)
        listView.emptyView = findViewById<TextView>(2131362080)
        notes = ArrayList()
        AsyncTask.execute(NoteListLoader(this, this, listView, newPosition))

        val listWrapper = F6.a_2(listView)
        val dismissCallback = E6.c_2 { position ->
            val note = notes!!.removeAt(position)
            (listView.adapter as BaseAdapter).notifyDataSetChanged()
            AsyncTask.execute { appDatabase.noteDao().delete(note) }
        }

        // Swipe-to-dismiss touch handling for the notes list
        val swipeListener = E6.b_2<Any?>()
        swipeListener.g = 1
        val vc = ViewConfiguration.get(listView.context)
        swipeListener.a = vc.scaledTouchSlop
        swipeListener.b = vc.scaledMinimumFlingVelocity * 16
        swipeListener.c = vc.scaledMaximumFlingVelocity
        swipeListener.d = listView.context.resources.getInteger(android.R.integer.config_shortAnimTime)
        swipeListener.e = listWrapper
        swipeListener.f = dismissCallback

        listView.setOnTouchListener(swipeListener)
        listView.setOnScrollListener(E6.a_2(swipeListener))
        listView.setOnItemClickListener(NoteItemClickListener(this, swipeListener))
    }

    /**
     * Does nothing if the themes page is already shown. Otherwise it hides the keyboard, using a
     * throwaway view when nothing has focus, switches the page, title and floating buttons, and
     * requests a fresh native ad each time the page opens.
     */
    fun openThemes() {
        if (viewFlipper!!.displayedChild != 5) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                (currentFocus ?: View(this)).windowToken,
                0
            )
            inputText.clearFocus()
            viewFlipper!!.displayedChild = 5
            toolbar!!.title = "Themes"
            languageFab.h()
            micFab.h()
            scanFab.h()
            val themesAdManager = adManager!!
            val templateView = findViewById<TemplateView>(2131361874)
            AdLoader.Builder(this, themesAdManager.nativeAdUnitId)
                .forNativeAd(NativeAdListener(skeleton, templateView)).build()
                .loadAd(AdRequest.Builder().build())
            analytics.a(null, "open_themes")
        }
    }

    // Counts ad-worthy actions; preloads an interstitial near the limit and shows it past the limit
    fun showAdIfDue() {
        adCount++
        if (adCount > (exitAdEvery - 2)) {
            val interstitialAdManager = adManager!!
            if (interstitialAdManager.interstitialAd == null) {
                val request = AdRequest.Builder().build()
                val loadCallback = InterstitialLoadCallback(interstitialAdManager)
                InterstitialAd.load(
                    interstitialAdManager.context,
                    interstitialAdManager.interstitialAdUnitId,
                    request,
                    loadCallback
                )
            }
        }
        if (adCount > exitAdEvery) {
            adCount = 1
            val interstitialAdManager = adManager!!
            val interstitialAd = interstitialAdManager.interstitialAd
            if (interstitialAd != null) {
                interstitialAd.show(interstitialAdManager.activity)
            }
        }
    }

    /**
     * Landscape narrows the editor to 80% of the screen width and hides the banner, the ad
     * container and the tools panel. At 1080 px that is 1080 − 216 = 864. Portrait restores full
     * width and shows them again. Any other orientation value changes nothing and leaves
     * screenOrientation as it was.
     */
    fun applyOrientation(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val screenWidth = metrics.widthPixels
            val width = screenWidth - (screenWidth * 20 / 100)
            editorContainer!!.layoutParams = LinearLayout.LayoutParams(width, -1)
            bannerContainer!!.visibility = View.GONE
            adContainer!!.visibility = View.GONE
            toolsPanel.visibility = View.GONE
            screenOrientation = orientation
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            editorContainer!!.layoutParams = LinearLayout.LayoutParams(-1, -1)
            bannerContainer!!.visibility = View.VISIBLE
            adContainer!!.visibility = View.VISIBLE
            toolsPanel.visibility = View.VISIBLE
            screenOrientation = orientation
        }
    }

    /**
     * The typefaces are process-wide, filled in on each onCreate and read by applyTextStyle. They
     * are plain fields so Java code can reach them directly.
     */
    companion object {
        @JvmField
        var fontStyle1: Typeface? = null

        @JvmField
        var fontStyle2: Typeface? = null

        @JvmField
        var fontStyle3: Typeface? = null

        @JvmField
        var fontStyle4: Typeface? = null

        @JvmField
        var fontStyle5: Typeface? = null

        @JvmField
        var fontStyle6: Typeface? = null

        @JvmField
        var fontStyle7: Typeface? = null

        @JvmField
        var fontStyle8: Typeface? = null

        @JvmField
        var fontStyle9: Typeface? = null
    }

}
