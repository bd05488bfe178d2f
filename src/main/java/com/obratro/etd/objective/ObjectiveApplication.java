/*
 * Starts the Titanium app by setting up the base application, then its metadata, asset decryption
 * and a V8 runtime with the alarm manager native module attached. It then adds the stylesheet and
 * describes that module to Kroll.
 */
package com.obratro.etd.objective;

import bencoding.alarmmanager.AlarmmanagerBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class ObjectiveApplication extends TiApplication {

    private static final String TAG = "ObjectiveApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        appInfo = new ObjectiveAppInfo(this);
        postAppInfo();
        // setup Titanium asset encryption
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

        // setup v8
        V8Runtime v8runtime = new V8Runtime();
        // This module id matches the id passed to KrollModuleInfo below, which ties the bootstrap
        // class to its metadata.
        v8runtime.addExternalModule("bencoding.alarmmanager", AlarmmanagerBootstrap.class);
        // The runtime is initialised only after the external module has been added to it.
        KrollRuntime.init(this, v8runtime);

        stylesheet = new ApplicationStylesheet();

        postOnCreate();

        KrollModule.addCustomModuleInfo(new KrollModuleInfo(
              "alarmmanager"
            , "bencoding.alarmmanager"
            , "40b8ff43-40b3-4491-b718-968b88ee0fbb"
            , "0.11"
            , "This module provides Titanium access to Androids Alarm Manager functionality"
            , "Module Author"
            , "See include license file"
            , "Copyright (c) 2013 by Module Author"));

    }

    /**
     * The body is empty, so no custom-module check runs against the root activity.
     */
    @Override
    public void verifyCustomModules(TiRootActivity rootActivity) {
    }
}
