/*
 * Adds barcode input to AbstractActivity. When scanEnabled is true, onResume registers receivers
 * for three scanner broadcasts once, prepares sounds and the RfScanner singleton, then starts the
 * first source available in this order: the TaskController, the ConfigLoader handler, an RfScanner
 * callback. onPause and onDestroy walk a similar precedence to stop or release what was started,
 * and onDestroy unregisters the receivers. Every source reports to onBarcodeScanned, which
 * subclasses override; a ScanSession is opened on each resume and closed on each pause whatever
 * scanEnabled is.
 */
package com.melnolix.android.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import app.res.SoundRes;
import lib.common.module.base.component.scan.session.ScanSession;
import lib.rf.reader.RfScanner;
import app.config.ConfigException;
import app.config.ConfigHolder;
import app.config.ConfigLoader;
import lib.scan.device.TaskController;
import app.task.model.TaskHolder;
import app.task.model.TaskRunner;

import com.melnolix.android.common.utils.SoundUtils;

import java.io.IOException;
import java.util.List;

public class ScanRFBasicActivity extends AbstractActivity implements TaskController.Listener,
        TaskRunner.TaskListener, TaskRunner.TaskTag, TaskHolder.ItemListener {

    /**
     * This class reads scanner, barcodeDevice, barcodeReader and scanHandler but never assigns
     * them; while they stay null, resume falls through to the RfScanner callback.
     */
    protected TaskController scanner = null;
    protected TaskRunner barcodeDevice = null;
    protected TaskHolder barcodeReader = null;
    protected List<Object> scanResults = null;
    protected String lastScanValue = "";
    /**
     * Read in onResume, onPause and onDestroy, so it must be set before the first onResume and
     * stay unchanged until destruction to keep registration and unregistration paired.
     */
    protected boolean scanEnabled = false;
    protected SoundUtils soundUtils;
    protected ScanSession barcodeScanner;
    protected Handler mHandler = new Handler();

    // 设备标识
    public String scanType = "";
    private String defaultType = "DEFAULT_TYPE";

    protected ConfigLoader scanHandler;
    private boolean beepInitialized;
    private boolean ringerNormal;
    private final MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
    private ConfigLoader.ConfigListener scanHandlerKey;
    private MediaPlayer beepPlayer;

    // 扫描服务广播
    String scannerAction = "com.android.server.scannerservice.broadcast";
    String scannerExtra = "scannerdata";
    /**
     * Limits the three receivers to a single registration across repeated resumes; never reset,
     * because they are unregistered only in onDestroy.
     */
    private boolean scannerReceiverRegistered = false;
    private BroadcastReceiver scannerReceiver = new ScannerBroadcastReceiver(this);

    // TC21 扫描广播
    String tc21Action = "com.android.server.scannerservice.tc21.broadcast";
    String tc21Extra = "com.symbol.datawedge.data_string";
    private BroadcastReceiver tc21Receiver = new TcScannerBroadcastReceiver(this);

    // RF 扫描模块
    protected RfScanner scannerManager;
    private RfScanner.ScanCallback scanCallback;

    // NLSCAN 扫描广播
    String nlScanAction = "nlscan.action.SCANNER_RESULT";
    String nlScanExtra = "SCAN_BARCODE1";
    private String nlScanExtraAlt = "SCAN_BARCODE2";
    private BroadcastReceiver nlScanReceiver = new NlScanBroadcastReceiver(this);


    /**
     * Initialises SoundUtils and enables the RfScanner singleton; an exception falls back to
     * initSoundFallback, which re-initialises SoundUtils and, if that also fails, calls
     * startBarcodeScan.
     */
    private void initSoundUtils() {
        try {
            soundUtils = SoundUtils.getInstance();
            soundUtils.init(this);

            scannerManager = RfScanner.getInstance();

            if (null == scannerManager) return;

            scannerManager.setEnabled(true);
        } catch (Exception ex) {
            initSoundFallback();
            ex.printStackTrace();
            return;
        }
    }

    private void initSoundFallback() {
        try {
            soundUtils = SoundUtils.getInstance();
            soundUtils.init(this);

            new ConfigHolder();
        } catch (Exception e) {
            e.printStackTrace();
            startBarcodeScan();
            return;
        }
    }

    //页面加载
    @Override
    protected void onResume() {
        super.onResume();
        barcodeScanner = new ScanSession(this);
        barcodeScanner.start();
        if (scanEnabled) {
            if (!scannerReceiverRegistered) {
                IntentFilter intentFilterScanner = new IntentFilter(scannerAction);
                this.registerScanReceiver(scannerReceiver, intentFilterScanner);
                scannerReceiverRegistered = true;

                IntentFilter intentFilterTC21 = new IntentFilter(tc21Action);
                this.registerScanReceiver(tc21Receiver, intentFilterTC21);

                IntentFilter intentFilterNLSCAN = new IntentFilter(nlScanAction);
                this.registerScanReceiver(nlScanReceiver, intentFilterNLSCAN);
            }

            initSoundUtils();

            // A TaskController takes precedence: it is started and the beep setup and other
            // sources are skipped.
            if (this.scanner != null) {
                this.scanner.start(TaskController.Tag.DEFAULT);
                return;
            }

            boolean handlerStarted = false;
            try {
                // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL; in silent or vibrate mode
                // playBeep returns without creating a player.
                this.ringerNormal = true;
                final AudioManager audioManager = (AudioManager) this
                        .getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getRingerMode() != 2) {
                    this.ringerNormal = false;
                }
                // Prepares the warning sound, not the beep, without playing it.
                this.playBeep(false);
                this.beepInitialized = true;
                // A started handler ends setup here, so the RfScanner callback is not added.
                if (this.scanHandler != null) {
                    this.scanHandler.start();
                    handlerStarted = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (handlerStarted) {
                return;
            }

            try {
                // Created once and reused so onPause removes the same object that was added.
                if (this.scanCallback == null) {
                    this.scanCallback = new RfScanListener(this);
                }
                if (null == scannerManager) return;

                scannerManager.addListener(this.scanCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    // 扫描广播来自其他应用（扫描服务），Android 13 起须声明为导出
    private void registerScanReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    //页面停止
    @Override
    protected void onPause() {
        super.onPause();
        // Closed unconditionally to pair with the session created in every onResume.
        barcodeScanner.close();
        if (scanEnabled) {
            boolean handlerLoaded = false;
            try {
                // A successful load ends the pause here; if load throws ConfigException the
                // finally block registers scanHandlerKey and the remaining stop steps run.
                if (this.scanHandler != null) {
                    this.scanHandler.load();
                    handlerLoaded = true;
                }
            } catch (ConfigException lhe) {
                lhe.printStackTrace();
            } finally {
                if (!handlerLoaded && this.scanHandler != null) {
                    this.scanHandler.addListener(this.scanHandlerKey);
                }
            }
            if (handlerLoaded) {
                return;
            }
            // After stopping the device, at most one further source is handled: a reader gets this
            // as listener, otherwise the controller is stopped, otherwise the RfScanner callback
            // is removed.
            this.stopBarcodeScan();
            if (this.barcodeReader != null) {
                this.barcodeReader.setListener(this);
                return;
            }
            if (this.scanner != null) {
                this.scanner.stop(TaskController.Tag.DEFAULT);
                return;
            }
            try {
                if (null == scannerManager) return;

                scannerManager.removeListener(this.scanCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
    }

    //页面关闭
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Sound resources are released whether or not scanning was enabled.
            SoundUtils.getInstance().release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (this.beepPlayer != null) {
            this.beepPlayer.release();
            this.beepPlayer = null;
        }
        if (scanEnabled) {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // these calls rely on onResume having registered them while scanEnabled was true.
            this.unregisterReceiver(this.scannerReceiver);
            this.unregisterReceiver(this.tc21Receiver);
            this.unregisterReceiver(this.nlScanReceiver);
            this.stopBarcodeScan();
            if (this.barcodeReader != null) {
                this.barcodeReader.setListener(this);
                // Returning here skips releasing the controller when a reader is set.
                return;
            }
            if (this.scanner != null) {
                this.scanner.release();
            }
        }

    }

    /**
     * Does nothing without a device; with no reader it registers this activity as device listener,
     * otherwise it calls getItems and discards the result, then starts the device. Exceptions are
     * only logged.
     */
    protected void startBarcodeScan() {
        try {
            if (this.barcodeDevice == null) {
                return;
            }
            if (this.barcodeReader == null) {
                if (this.barcodeDevice == null) {
                    return;
                }
                this.barcodeDevice.addListener(this);
            } else {
                this.barcodeReader.getItems();
            }
            this.barcodeDevice.start();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Removes this listener and stops the device; if stop throws, the device reference is dropped
     * so later calls skip it.
     */
    protected void stopBarcodeScan() {
        if (this.barcodeDevice != null) {
            try {
                this.barcodeDevice.removeListener(this);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            try {
                this.barcodeDevice.stop();
            } catch (Exception ex3) {
                ex3.printStackTrace();
                this.barcodeDevice = null;
                return;
            }
        }
    }

    /**
     * Hook for every scan source: the three broadcast receivers and RfScanListener all call it
     * with the barcode text.
     */
    protected void onBarcodeScanned(String result) {
    }

    private void playBeep(final boolean beeptype) {
        // A player is created only while none exists and the ringer is normal.
        if ((!this.ringerNormal) || (this.beepPlayer != null)) {
            return;
        }

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.beepPlayer = new MediaPlayer();
        this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.beepPlayer.setOnCompletionListener(this.completionListener);

        AssetFileDescriptor file;

        if (beeptype) {
            // true selects SoundRes.beep and false SoundRes.warning.
            file = this.getResources().openRawResourceFd(SoundRes.beep);
        } else {
            file = this.getResources().openRawResourceFd(SoundRes.warning);
        }

        try {
            this.beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                    file.getLength());
            // The descriptor can be closed once setDataSource has taken it; prepare runs
            // synchronously, and an IOException leaves no player, so a later call builds a new
            // one.
            file.close();
            this.beepPlayer.setVolume(0.1f, 0.1f);
            this.beepPlayer.prepare();
        } catch (IOException e) {
            this.beepPlayer = null;
        }
    }
}
