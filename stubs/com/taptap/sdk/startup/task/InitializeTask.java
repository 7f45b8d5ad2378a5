// Stand-in for the TapTap SDK's InitializeTask (not the real SDK): a task TapTapSdk.init runs.
package com.taptap.sdk.startup.task;

import android.content.Context;

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions;

public interface InitializeTask {
    void execute(Context context, TapTapSdkOptions options);
}
