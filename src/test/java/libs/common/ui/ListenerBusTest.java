/*
 * Checks the event bus and fragment posting in the common library. Fragments and view models
 * register on an id in attachListener and receive messages posted under that id on the main looper
 * until the fragment is removed or the model is cleared. It also checks that a fragment's delayed
 * tasks run after their delay, but not once cancelled or once the fragment is gone.
 */
package libs.common.ui;

import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import libs.common.events.EventBus;
import libs.common.ui.fragments.EmptyFragment;
import libs.common.ui.models.CommonModel;
import libs.common.ui.runnables.FragmentRunnable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListenerBusTest {

    // Ids the program does not use: the bus lives on from test to test, with the listeners of screens other tests left open.
    public static class ProbeFragment extends EmptyFragment {

        /**
         * The objects of the messages delivered, in order.
         */
        final List<Object> received = new ArrayList<>();

        @Override
        protected void attachListener(EventBus bus) {
            // Registered on id 9001 only, so posts under other ids do not arrive.
            bus.register(9001, this);
        }

        @Override
        public void onMessage(Message msg) {
            // The base handler runs first, then the message object is recorded.
            super.onMessage(msg);
            received.add(msg.obj);
        }

        /**
         * Gives the tests access to the fragment's postDelayed.
         */
        void postLater(Runnable runnable, long delay) {
            postDelayed(runnable, delay);
        }
    }

    public static class ProbeModel extends CommonModel {

        final List<Object> received = new ArrayList<>();

        @Override
        protected void attachListener(EventBus bus) {
            bus.register(9001, this);
        }

        @Override
        public void onMessage(Message msg) {
            super.onMessage(msg);
            received.add(msg.obj);
        }
    }

    private static void idle(long millis) {
        // Moves the main looper forward by that many milliseconds of virtual time, running what
        // falls due; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ProbeFragment addFragment(FragmentActivity activity) {
        ProbeFragment fragment = new ProbeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void postedMessageReachesRegisteredListenersOnlyWhileRegistered() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ProbeFragment fragment = addFragment(activity);
        ViewModelStore store = new ViewModelStore();
        // NewInstanceFactory builds the model with its no-argument constructor, and the separate
        // store lets the test clear it.
        ProbeModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory()).get(ProbeModel.class);

        EventBus.getInstance().post(9001, "first");
        EventBus.getInstance().post(9002, "other id");
        // Messages arrive only after the main looper is idled, and 9002 has no probe listener.
        idle(0);

        assertEquals(List.of("first"), fragment.received);
        assertEquals(List.of("first"), model.received);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment and clearing the store end both registrations, so "second" reaches
        // neither.
        store.clear();
        EventBus.getInstance().post(9001, "second");
        idle(0);

        assertEquals(List.of("first"), fragment.received);
        assertEquals(List.of("first"), model.received);
    }

    @Test
    public void delayedTaskRunsAfterItsDelayAndNotOnceCancelledOrItsFragmentIsGone() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final ProbeFragment fragment = addFragment(activity);
        final List<String> runs = new ArrayList<>();

        fragment.postLater(() -> runs.add("delayed"), 500);
        // At 499 ms the task is not yet due; one more millisecond runs it.
        idle(499);
        assertEquals(List.of(), runs);
        idle(1);
        assertEquals(List.of("delayed"), runs);

        FragmentRunnable cancelled = new FragmentRunnable(fragment) {
            @Override
            public void execute() {
                runs.add("cancelled");
            }
        };
        fragment.getView().postDelayed(cancelled, 100);
        // The runnable is removed before it is due, so its execute never runs.
        fragment.getView().removeCallbacks(cancelled);

        fragment.postLater(() -> runs.add("after removal"), 100);
        // Removing the fragment drops the task it posted, so the task does not run even a full
        // second later.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        idle(1000);

        assertEquals(List.of("delayed"), runs);
    }
}
