// Stand-in for the TapTap SDK's TapTapSdk (not the real SDK): init runs every InitializeTask the
// app lists in META-INF/services, with the context and the options.
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.startup.task.InitializeTask;

import java.util.ServiceLoader;

public final class TapTapSdk {

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions complianceOptions) {
        for (InitializeTask task : ServiceLoader.load(InitializeTask.class, InitializeTask.class.getClassLoader())) {
            task.execute(context, options);
        }
    }
}
