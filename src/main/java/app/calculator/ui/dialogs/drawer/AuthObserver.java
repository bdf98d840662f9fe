/*
 * Keeps the drawer header in step with the signed-in user. Each value passed to onChanged rewrites
 * the header's title, caption, action button and image. A non-null user gets their name, email,
 * photo and a sign-out action. Null gets the sign-in prompt texts, a bundled placeholder image and
 * a sign-in action. The two nested actions look up the activity only when clicked and hand it to
 * AuthManager.
 */
package app.calculator.ui.dialogs.drawer;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import all.in.one.calculator.R;
import app.calculator.ui.views.drawer.DrawerHeader;

import core.app.data.auth.AuthManager;
import core.app.data.auth.model.AuthUser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AuthObserver<T> implements Observer<AuthUser> {
    /**
     * Header view that gets rewritten. It is fixed at construction, so DrawerDialog creates a new
     * observer for each view it builds.
     */
    final DrawerHeader $header;
    /**
     * Owning dialog, used for string lookups and, through the actions, for requireActivity at
     * click time.
     */
    final DrawerDialog this$0;

    public static final class SignInAction extends Lambda implements Function1 {
        final AuthObserver this$0;

        SignInAction(AuthObserver authObserver) {
            super(1);
            this.this$0 = authObserver;
        }

        /**
         * Resolves the activity at click time, not when the action is created, so it uses
         * whichever activity hosts the dialog at the tap. requireActivity throws if the dialog is
         * no longer attached.
         */
        public final void invoke(View view) {
            AuthManager authManager = AuthManager.INSTANCE;
            FragmentActivity activity = this.this$0.this$0.requireActivity();
            authManager.signIn(activity);
        }

        /**
         * Generic Function1 entry point: it casts the argument to View, runs the typed invoke and
         * returns Unit.
         */
        @Override
        public Object invoke(Object o) {
            invoke((View) o);
            return Unit.INSTANCE;
        }
    }

    public static final class SignOutAction extends Lambda implements Function1 {
        final AuthObserver this$0;

        SignOutAction(AuthObserver authObserver) {
            super(1);
            this.this$0 = authObserver;
        }

        /**
         * Same shape as SignInAction, but asks AuthManager to sign out.
         */
        public final void invoke(View view) {
            AuthManager authManager = AuthManager.INSTANCE;
            FragmentActivity activity = this.this$0.this$0.requireActivity();
            authManager.signOut(activity);
        }

        @Override
        public Object invoke(Object o) {
            invoke((View) o);
            return Unit.INSTANCE;
        }
    }

    AuthObserver(DrawerHeader drawerHeader, DrawerDialog drawerDialog) {
        this.$header = drawerHeader;
        this.this$0 = drawerDialog;
    }

    @Override
    public final void onChanged(AuthUser authUser) {
        // Null means no signed-in user. The early return keeps the two header states from mixing.
        if (authUser != null) {
            this.$header.setTitle(authUser.getName());
            this.$header.setCaption(authUser.getEmail());
            // A new action object is made on every change and replaces whatever handler the header
            // held before.
            this.$header.setAction(this.this$0.getString(R.string.auth_sign_out), new SignOutAction(this));
            DrawerHeader drawerHeader = this.$header;
            FragmentActivity activity = this.this$0.requireActivity();
            drawerHeader.loadImage(activity, authUser.getPhoto());
            return;
        }
        this.$header.setTitle(this.this$0.getString(R.string.auth_authenticate));
        this.$header.setCaption(this.this$0.getString(R.string.auth_reason));
        this.$header.setAction(this.this$0.getString(R.string.auth_sign_in), new SignInAction(this));
        DrawerHeader drawerHeader2 = this.$header;
        FragmentActivity activity2 = this.this$0.requireActivity();
        // The placeholder drawable replaces any photo loaded for an earlier user.
        drawerHeader2.loadImageResource(activity2, R.drawable.ic_auth_user);
    }
}
