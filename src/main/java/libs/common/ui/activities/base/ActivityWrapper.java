/*
 * Wraps an Activity and answers Context and Activity calls by splitting them between two targets.
 * Storage, permissions, broadcasts, services, resources and package data go to the
 * CommonApplication's application context. Window, intent, component, picture-in-picture,
 * multi-window, voice-interaction and launch calls go to the activity stored by setActivity. The
 * constructor injects the CommonApplication instance into Activity's own application field by
 * reflection. setActivity can be called again to retarget the activity-bound calls, and those
 * calls need it to have been called once first.
 */
package libs.common.ui.activities.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import libs.common.application.CommonApplication;
import libs.common.logging.ErrorLogger;
import libs.common.debug.Checks;
import libs.common.utils.ActivityUtils;
import libs.common.utils.ReflectionUtils;

public class ActivityWrapper extends Activity {

    /**
     * Tag passed to ErrorLogger when the wrapped activity changes.
     */
    private static final String TAG = "ActivityWrapper";
    /**
     * Target of the activity-bound calls. It is null until setActivity runs, and those calls throw
     * NullPointerException before then.
     */
    private Activity activity;

    /**
     * Needs CommonApplication.onCreate to have run already, because getInstance returns null
     * before that and null would then be stored as the application.
     */
    public ActivityWrapper() {
        setApplication(CommonApplication.getInstance());
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {

        // The binding is made on the application context rather than the wrapped activity, and
        // unbindService below undoes it through that same context.
        return getApplicationContext().bindService(service, conn, flags);
    }

    @Override
    public int checkCallingOrSelfPermission(String permission) {

        // Like every permission check and enforcement below, this is answered by the application
        // context, so the result does not depend on which activity is wrapped.
        return getApplicationContext().checkCallingOrSelfPermission(permission);
    }

    @Override
    public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {

        return getApplicationContext().checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int checkCallingPermission(String permission) {

        return getApplicationContext().checkCallingPermission(permission);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {

        return getApplicationContext().checkCallingUriPermission(uri, modeFlags);
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {

        return getApplicationContext().checkPermission(permission, pid, uid);
    }

    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {

        return getApplicationContext().checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {

        return getApplicationContext().checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public void clearWallpaper() throws IOException {

        getApplicationContext().clearWallpaper();
    }

    /**
     * TargetApi(24) only silences lint for this method and the other API 24 overrides here.
     * Callers still need an SDK check, because the wrapped activity's method is absent on older
     * platforms.
     */
    @TargetApi(24)
    @Override
    public Context createDeviceProtectedStorageContext() {

        return activity.createDeviceProtectedStorageContext();
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {

        return getApplicationContext().createPackageContext(packageName, flags);
    }

    @Override
    public String[] databaseList() {

        return getApplicationContext().databaseList();
    }

    @Override
    public boolean deleteDatabase(String name) {

        return getApplicationContext().deleteDatabase(name);
    }

    @Override
    public boolean deleteFile(String name) {

        return getApplicationContext().deleteFile(name);
    }

    @TargetApi(24)
    @Override
    public boolean deleteSharedPreferences(String name) {

        // Unlike getSharedPreferences, which uses the application context, deletion goes through
        // the wrapped activity. Preference files are app-wide, so both refer to the same named
        // file.
        return activity.deleteSharedPreferences(name);
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {

        getApplicationContext().enforceCallingOrSelfPermission(permission, message);
    }

    @Override
    public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {

        getApplicationContext().enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {

        getApplicationContext().enforceCallingPermission(permission, message);
    }

    @Override
    public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {

        getApplicationContext().enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {

        getApplicationContext().enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {

        getApplicationContext().enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public void enforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {

        getApplicationContext().enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    @TargetApi(24)
    @Override
    public void enterPictureInPictureMode() {

        // Acts on the wrapped activity's own window, which the application context cannot do.
        activity.enterPictureInPictureMode();
    }

    @Override
    public String[] fileList() {

        return getApplicationContext().fileList();
    }

    /**
     * Returns whatever setActivity last stored, or null before it was first called.
     */
    public Activity getActivity() {

        return activity;
    }

    public String getActivitySimpleName() {

        // Throws NullPointerException if no activity has been set.
        return activity.getClass().getSimpleName();
    }

    @Override
    public Context getApplicationContext() {

        // Every application-context delegation in this class goes through here. All of them
        // therefore need CommonApplication.onCreate to have run, since getInstance is null before
        // that.
        return CommonApplication.getInstance().getApplicationContext();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {

        return getApplicationContext().getApplicationInfo();
    }

    @Override
    public AssetManager getAssets() {

        return getApplicationContext().getAssets();
    }

    @Override
    public Context getBaseContext() {

        // Returns the wrapped activity's base context rather than one belonging to the wrapper.
        return activity.getBaseContext();
    }

    @Override
    public String getBasePackageName() {

        // Reads the package name from the wrapped activity's base context, whereas getPackageName
        // and getOpPackageName use the application context.
        return activity.getBaseContext().getPackageName();
    }

    @Override
    public File getCacheDir() {

        return getApplicationContext().getCacheDir();
    }

    @Override
    public ClassLoader getClassLoader() {

        return getApplicationContext().getClassLoader();
    }

    @Override
    public ComponentName getComponentName() {

        return activity.getComponentName();
    }

    @Override
    public ContentResolver getContentResolver() {

        return getApplicationContext().getContentResolver();
    }

    @TargetApi(24)
    @Override
    public File getDataDir() {

        return activity.getDataDir();
    }

    @Override
    public File getDatabasePath(String name) {

        return getApplicationContext().getDatabasePath(name);
    }

    @Override
    public File getDir(String name, int mode) {

        return getApplicationContext().getDir(name, mode);
    }

    @Override
    public File getExternalCacheDir() {

        // External storage directories come from the wrapped activity, while internal ones such as
        // getCacheDir and getFilesDir come from the application context.
        return activity.getExternalCacheDir();
    }

    @Override
    public File getExternalFilesDir(String type) {

        return activity.getExternalFilesDir(type);
    }

    /**
     * Needs only API 19, unlike the API 24 overrides, but the same caller-side version check
     * applies.
     */
    @TargetApi(19)
    @Override
    public File[] getExternalFilesDirs(String type) {

        return activity.getExternalFilesDirs(type);
    }

    @Override
    public File getFileStreamPath(String name) {

        return getApplicationContext().getFileStreamPath(name);
    }

    @Override
    public File getFilesDir() {

        return getApplicationContext().getFilesDir();
    }

    @Override
    public Intent getIntent() {

        // The wrapped activity's intent, which setIntent replaces and getLocalClassName reads.
        return activity.getIntent();
    }

    @Override
    public String getLocalClassName() {

        // Strips the package prefix from the component's class name
        final String pkg = getPackageName();
        // Intent.getComponent returns null for an intent without an explicit component, so such an
        // intent makes this line throw NullPointerException.
        final String cls = getIntent().getComponent().getClassName();
        int packageLen = pkg.length();

        // Example with package com.example.app (length 15): com.example.app.ui.MainActivity passes
        // all three tests and yields ui.MainActivity. com.example.appx.Foo has 'x' at index 15 and
        // is returned whole. A class name equal to the package fails the length test and is also
        // returned whole.
        if (!cls.startsWith(pkg) || cls.length() <= packageLen || cls.charAt(packageLen) != '.') {

            return cls;
        }

        return cls.substring(packageLen + 1);
    }

    @Override
    public Looper getMainLooper() {

        return getApplicationContext().getMainLooper();
    }

    @Override
    public String getOpPackageName() {

        return getApplicationContext().getPackageName();
    }

    @Override
    public String getPackageCodePath() {

        return getApplicationContext().getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {

        return getApplicationContext().getPackageManager();
    }

    @Override
    public String getPackageName() {

        return getApplicationContext().getPackageName();
    }

    @Override
    public String getPackageResourcePath() {

        return getApplicationContext().getPackageResourcePath();
    }

    @Override
    public Resources getResources() {

        return getApplicationContext().getResources();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {

        return getApplicationContext().getSharedPreferences(name, mode);
    }

    @Override
    public Object getSystemService(String name) {

        return getApplicationContext().getSystemService(name);
    }

    @TargetApi(23)
    @Override
    public String getSystemServiceName(Class<?> serviceClass) {

        return activity.getSystemServiceName(serviceClass);
    }

    @Override
    public Resources.Theme getTheme() {

        // The theme is read from the application context, and setTheme below also writes there.
        // Both ignore the wrapped activity's own theme.
        return getApplicationContext().getTheme();
    }

    @Override
    public Drawable getWallpaper() {

        return getApplicationContext().getWallpaper();
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {

        return activity.getWallpaperDesiredMinimumHeight();
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {

        return activity.getWallpaperDesiredMinimumWidth();
    }

    @Override
    public Window getWindow() {

        // The Window comes from the wrapped activity, while getWindowManager below is the
        // WINDOW_SERVICE system service taken from the application context, not the activity's own
        // manager.
        return activity.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {

        return (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {

        getApplicationContext().grantUriPermission(toPackage, uri, modeFlags);
    }

    @TargetApi(24)
    @Override
    public boolean isDeviceProtectedStorage() {

        return activity.isDeviceProtectedStorage();
    }

    @TargetApi(24)
    @Override
    public boolean isInMultiWindowMode() {

        return activity.isInMultiWindowMode();
    }

    @TargetApi(24)
    @Override
    public boolean isInPictureInPictureMode() {

        return activity.isInPictureInPictureMode();
    }

    @TargetApi(24)
    @Override
    public boolean isLocalVoiceInteractionSupported() {

        return activity.isLocalVoiceInteractionSupported();
    }

    @Override
    public boolean isRestricted() {

        return getApplicationContext().isRestricted();
    }

    public boolean isTouchBlocked() {

        // Not an Activity override. It always reports false here, and subclasses may override it.
        return false;
    }

    @TargetApi(24)
    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {

        return activity.moveDatabaseFrom(sourceContext, name);
    }

    @TargetApi(24)
    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {

        return activity.moveSharedPreferencesFrom(sourceContext, name);
    }

    @TargetApi(24)
    @Override
    public void onLocalVoiceInteractionStarted() {

        // This and the other voice-interaction and mode-change callbacks run the wrapped
        // activity's handlers, so calling them on the wrapper executes the activity's code.
        activity.onLocalVoiceInteractionStarted();
    }

    @TargetApi(24)
    @Override
    public void onLocalVoiceInteractionStopped() {

        activity.onLocalVoiceInteractionStopped();
    }

    @TargetApi(24)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {

        activity.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @TargetApi(24)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {

        activity.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {

        // Internal files, databases and preferences are opened through the application context, so
        // they resolve to the same app-private storage whichever activity is wrapped.
        return getApplicationContext().openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {

        return getApplicationContext().openFileOutput(name, mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {

        return getApplicationContext().openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public Drawable peekWallpaper() {

        return getApplicationContext().peekWallpaper();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {

        // Receivers are registered on the application context, not the wrapped activity, and must
        // be removed with unregisterReceiver here, which uses the same context.
        return getApplicationContext().registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {

        return getApplicationContext().registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void removeStickyBroadcast(Intent intent) {

        getApplicationContext().removeStickyBroadcast(intent);
    }

    @TargetApi(24)
    @Override
    public DragAndDropPermissions requestDragAndDropPermissions(DragEvent event) {

        return activity.requestDragAndDropPermissions(event);
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {

        getApplicationContext().revokeUriPermission(uri, modeFlags);
    }

    @Override
    public void sendBroadcast(Intent intent) {

        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {

        getApplicationContext().sendBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {

        getApplicationContext().sendOrderedBroadcast(intent, receiverPermission);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode,
                                     String initialData, Bundle initialExtras) {

        getApplicationContext().sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendStickyBroadcast(Intent intent) {

        getApplicationContext().sendStickyBroadcast(intent);
    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData,
                                           Bundle initialExtras) {

        getApplicationContext().sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    public void setActivity(Activity activity) {

        // The argument is validated through Checks before it is logged and stored. A later call
        // replaces the target of every activity-bound method.
        Checks.check(ActivityUtils.ActivityChecker.isValid(activity), "Please provide a valid activity");
        ErrorLogger.getInstance().log(TAG, "Updating activity: " + activity.getClass().getSimpleName());
        this.activity = activity;
    }

    public void setApplication(Application application) {

        // Sets the private mApplication field declared on android.app.Activity by reflection,
        // because Activity has no public setter for it. Activity.getApplication on the wrapper
        // then returns this value.
        ReflectionUtils.setField(this, android.app.Activity.class, "mApplication", application);
    }

    @Override
    public void setIntent(Intent intent) {

        // Replaces the wrapped activity's intent, which getIntent and getLocalClassName then read.
        activity.setIntent(intent);
    }

    @Override
    public void setTheme(int resId) {

        getApplicationContext().setTheme(resId);
    }

    @TargetApi(24)
    @Override
    public void setVrModeEnabled(boolean enabled, ComponentName requestedComponent) throws PackageManager.NameNotFoundException {

        // Exceptions thrown by the wrapped activity, such as NameNotFoundException, pass straight
        // to the caller.
        activity.setVrModeEnabled(enabled, requestedComponent);
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {

        getApplicationContext().setWallpaper(bitmap);
    }

    @Override
    public void setWallpaper(InputStream data) throws IOException {

        getApplicationContext().setWallpaper(data);
    }

    @Override
    public void startActivity(Intent intent) {

        // The flag is added to the caller's Intent object itself, so it stays set if that Intent
        // is reused. The launch is then made by the wrapped activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // The intent is passed unchanged, without the NEW_TASK flag that startActivity adds.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {

        activity.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {

        // Returns the wrapped activity's answer, and like startActivityForResult it adds no
        // NEW_TASK flag.
        return activity.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {

        return getApplicationContext().startInstrumentation(className, profileFile, arguments);
    }

    @Override
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender
            .SendIntentException {

        // Launched by the wrapped activity, with the caller's flag mask and values passed through
        // unchanged.
        activity.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @TargetApi(24)
    @Override
    public void startLocalVoiceInteraction(Bundle privateOptions) {

        activity.startLocalVoiceInteraction(privateOptions);
    }

    @Override
    public ComponentName startService(Intent service) {

        // Starting, stopping, binding and unbinding services all go through the application
        // context.
        return getApplicationContext().startService(service);
    }

    @TargetApi(24)
    @Override
    public void stopLocalVoiceInteraction() {

        activity.stopLocalVoiceInteraction();
    }

    @Override
    public boolean stopService(Intent name) {

        return getApplicationContext().stopService(name);
    }

    @Override
    public void unbindService(ServiceConnection conn) {

        getApplicationContext().unbindService(conn);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {

        // Expects a receiver registered through this wrapper or directly on the application
        // context, since both use the same context. The platform throws IllegalArgumentException
        // for a receiver it does not know.
        getApplicationContext().unregisterReceiver(receiver);
    }
}
