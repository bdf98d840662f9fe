/*
 * Checks the age screen: its results appear only once every birth and current field is set, and
 * show the age and the time to the next birthday. The screen works off the main thread, so
 * finishJobs runs each lifecycle-scope job to its end before any output is read.
 */
package app.calculator.ui.fragments.screen.misc;

import all.in.one.calculator.R;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AgeFragmentTest {

    // The screen computes on a background thread and posts the result to the main looper: waits for each of
    // its jobs, running what they post. A job's end posts too, so that the wait ends however the job ends.
    private static void finishJobs(Fragment age) {
        // The fragment's lifecycle scope has one parent Job; its children are the jobs the screen
        // has launched so far.
        Job scope = JobKt.getJob(LifecycleOwnerKt.getLifecycleScope(age).getCoroutineContext());
        for (Job job : SequencesKt.toList(scope.getChildren())) {
            // The handler is registered before the loop, so a job that ends while the loop waits
            // still posts a message that wakes it.
            job.invokeOnCompletion(cause -> {
                new Handler(Looper.getMainLooper()).post(() -> {});
                return Unit.INSTANCE;
            });
            // A job that has already ended skips the wait. Otherwise each pass waits for a posted
            // message and then runs the main looper's queue, including the job's posted result.
            while (!job.isCompleted()) {
                ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(0);
                idle();
            }
        }
    }

    @Test
    public void ageAndTimeToTheNextBirthdayFromTheBirthDateToTheCurrentDate() {
        Fragment age = screen(start(6000, 6080));
        View screen = age.getView();
        enter(screen, R.id.birthMonth, 15);
        pick(screen, R.id.birthMonth, 2);
        finishJobs(age);
        // Without a birth year the age stays empty.
        assertEquals("", value(screen, R.id.ageOutput));

        enter(screen, R.id.birthYear, 1990);
        enter(screen, R.id.currentMonth, 10);
        pick(screen, R.id.currentMonth, 0);
        enter(screen, R.id.currentYear, 2025);
        finishJobs(age);
        // 15 March 1990 plus 34 years, 9 months and 26 days is 10 January 2025. The outputs go on
        // past these lines, hence startsWith, with the full text as the failure message.
        assertTrue(value(screen, R.id.ageOutput), value(screen, R.id.ageOutput).startsWith("34 years,\n9 months,\n26 days\n"));
        // The next birthday, 15 March 2025, is 2 months and 5 days after 10 January.
        assertTrue(value(screen, R.id.nextOutput), value(screen, R.id.nextOutput).startsWith("2 months,\n5 days\n"));

        enter(screen, R.id.birthMonth, 29);
        pick(screen, R.id.birthMonth, 1);
        enter(screen, R.id.birthYear, 2000);
        enter(screen, R.id.currentMonth, 1);
        // The current month keeps position 0 from above, so the dates are 29 February 2000 and 1
        // January 2023.
        enter(screen, R.id.currentYear, 2023);
        finishJobs(age);
        // 28 February 2022 plus 10 months and 4 days is 1 January 2023, so in a year without 29
        // February the birthday counts as 28 February.
        assertTrue(value(screen, R.id.ageOutput), value(screen, R.id.ageOutput).startsWith("22 years,\n10 months,\n4 days\n"));
        // 1 January 2023 plus 1 month and 27 days is 28 February 2023.
        assertTrue(value(screen, R.id.nextOutput), value(screen, R.id.nextOutput).startsWith("1 month,\n27 days\n"));
    }
}
