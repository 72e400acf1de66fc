/*
 * Keeps the current Outputs in memory. getOutputs returns null until setOutputs has been called,
 * and each later call replaces the stored value.
 */
package nz.co.telrovik.m.elitecontrol.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.models.Outputs;

public class ApplicationModel {

    @NonNull
    private final Context context;

    @Nullable
    private Outputs outputs;

    @Inject
    public ApplicationModel(@NonNull Context context) {

        this.context = context;
    }

    public void setOutputs(@NonNull Outputs outputs) {

        this.outputs = outputs;
    }

    @Nullable
    public Outputs getOutputs() {

        return outputs;
    }
}
