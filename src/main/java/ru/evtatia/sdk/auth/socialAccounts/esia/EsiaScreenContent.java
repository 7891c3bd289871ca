/*
 * Renders the ESIA controller for one activity as a Compose function. When the inputs are
 * unchanged and the composer allows skipping, it keeps the previous output. Otherwise it reads the
 * activity's view model and remembers two callbacks that wrap the activity. It then hands the view
 * model and both callbacks to EsiaController. The callbacks are rebuilt only when the activity
 * instance changes or nothing is stored yet.
 */
package ru.evtatia.sdk.auth.socialAccounts.esia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.evtatia.sdk.auth.socialAccounts.esia.presentation.EsiaControllerKt;
import ru.evtatia.sdk.march.RuntimeViewModel;

/**
 * Compose content of {@link EsiaActivity}: shows the ESIA controller
 * bound to the activity's view model and callbacks.
 */
public final class EsiaScreenContent implements Function2<Composer, Integer, Unit> {

    public final EsiaActivity activity;

    public EsiaScreenContent(EsiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        int changedFlags = changed.intValue();
        // Skips the body only when the low two bits of changedFlags equal 2 and skipping is
        // allowed; for example, changed = 2 gives 2 & 3 = 2, while changed = 0 or 1 recomposes.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is active, and each traceEventStart must be paired
            // with the traceEventEnd below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1733910131,
                    changedFlags,
                    -1,
                    "ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity.onCreate.<anonymous>.<anonymous> (EsiaActivity.kt:38)"
                );
            }

            RuntimeViewModel viewModel = activity.getViewModel();

            // Callbacks are remembered per activity instance
            composer.startReplaceGroup(-1280058757);
            // A new activity instance forces a new wrapper, so the remembered callback never keeps
            // an earlier activity.
            boolean activityChangedForShowEffect = composer.changedInstance(activity);
            Object showEffect = composer.rememberedValue();
            // getEmpty marks a slot with nothing stored yet, as on the first composition.
            if (activityChangedForShowEffect || showEffect == Composer.Companion.getEmpty()) {
                showEffect = new EsiaActivityFunction(activity);
                composer.updateRememberedValue(showEffect);
            }
            composer.endReplaceGroup();

            // This separate group gives the back callback its own remembered slot, so the two
            // cached values do not overwrite each other.
            composer.startReplaceGroup(-1280057385);
            boolean activityChangedForOnBack = composer.changedInstance(activity);
            Object onBack = composer.rememberedValue();
            // The back callback follows the same rule in its own group.
            if (activityChangedForOnBack || onBack == Composer.Companion.getEmpty()) {
                onBack = new EsiaActivityAction(activity);
                composer.updateRememberedValue(onBack);
            }
            composer.endReplaceGroup();

            // The trailing 0 passes no changed flags to EsiaController.
            EsiaControllerKt.EsiaController(
                viewModel,
                (Function1) showEffect,
                (Function0) onBack,
                composer,
                0
            );
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
