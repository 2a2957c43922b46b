/*
 * Base for editor operations that hand their result to a target fragment or to a dialog callback.
 * start first delivers RESULT_OK with the editor factory in the intent, then runs the subclass's
 * performOperation. The Builder checks the required pieces and packs the folder id, editor
 * factory, undo strings, undo listener and move dialog factory into one Bundle, and the getters
 * read them back by the same keys. The builder's request code, target and callback decide in
 * deliverResult where the result goes.
 */
package ru.pelraro.logic.content.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.ContentAccessor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.EditorOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public abstract class EditorFragmentOperation implements EditorOperation {

    private final Bundle arguments;
    private final RequestCode requestCode;
    private final FragmentTarget target;
    private final BaseDialogFragment.Callback callback;
    private final FragmentManager fragmentManager;

    /**
     * Pairs the fragment with the request code used when the result is delivered through
     * onActivityResult; either part may be null.
     */
    protected static class FragmentTarget {
        private final Fragment fragment;
        private final RequestCode requestCode;

        private FragmentTarget(Fragment fragment, RequestCode requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;
        }
    }

    /**
     * Subclasses supply only create; build is final, so the same checks and Bundle layout apply to
     * every operation.
     */
    public static abstract class Builder<T extends EditorFragmentOperation> {
        private long folderId;
        private EditorFactory editorFactory;
        private UndoStringProvider undoStringProvider;
        private FragmentManager fragmentManager;
        private RequestCode requestCode;
        private BaseDialogFragment.Callback callback;
        private UndoPreparedListener undoListener;
        private FragmentTarget target;
        private MoveCompleteDialogAbstractFactory moveDialogFactory;
        private ContentAccessor accessor;

        /**
         * Either throws or returns true; build ignores the return value.
         */
        private static <T> boolean checkNotNull(T value) {
            if (value == null) {
                throw new NullPointerException("variable must be not null");
            }
            return true;
        }

        /**
         * Throws when there is no request code anywhere, or when a target fragment is set without
         * its own code. Example: setRequestCode(code) with setTarget(fragment, null) still throws,
         * because the fragment needs the target's code; setTarget(null, code) on its own passes.
         */
        private static void checkRequestCode(RequestCode requestCode, FragmentTarget target) {
            if ((requestCode == null && (target == null || target.requestCode == null))
                    || (target != null && target.fragment != null && target.requestCode == null)) {
                throw new NullPointerException("");
            }
        }

        /**
         * The callback may be left out only when the target carries a request code, so
         * setTarget(fragment, code) with a null callback passes.
         */
        private static boolean checkCallback(BaseDialogFragment.Callback callback, FragmentTarget target) {
            if (callback == null && (target == null || target.requestCode == null)) {
                throw new NullPointerException("");
            }
            return true;
        }

        /**
         * The callback check runs first, so a missing callback is reported before a missing
         * fragment manager; every check finishes before any Bundle is built.
         */
        public final EditorOperation build() {
            checkCallback(callback, target);
            checkNotNull(fragmentManager);
            checkNotNull(editorFactory);
            checkNotNull(undoStringProvider);
            checkRequestCode(requestCode, target);
            // The argument helpers call one another in a chain, so the Bundle holds all five
            // entries. folderId is 0 if it was never set, and a null undo listener or move dialog
            // factory is stored as null.
            Bundle args = createUndoListenerArgs(folderId, editorFactory, undoStringProvider, undoListener, moveDialogFactory);
            return create(args, requestCode, target, callback, fragmentManager);
        }

        public Builder<T> setMoveDialogFactory(MoveCompleteDialogAbstractFactory moveDialogFactory) {
            this.moveDialogFactory = moveDialogFactory;
            return this;
        }


        public Builder<T> setCallback(BaseDialogFragment.Callback callback) {
            this.callback = callback;
            return this;
        }

        protected abstract T create(Bundle arguments, RequestCode requestCode, FragmentTarget target, BaseDialogFragment.Callback callback, FragmentManager fragmentManager);

        public Builder<T> setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return this;
        }

        public Builder<T> setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder<T> setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder<T> setUndoStringProvider(UndoStringProvider undoStringProvider) {
            this.undoStringProvider = undoStringProvider;
            return this;
        }

        public Builder<T> setRequestCode(RequestCode requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * A null fragment is allowed: deliverResult then falls back to the callback, while this
         * request code still counts in the builder checks.
         */
        public Builder<T> setTarget(Fragment targetFragment, RequestCode requestCode) {
            target = new FragmentTarget(targetFragment, requestCode);
            return this;
        }

        /**
         * The content accessor of the screen that starts the operation.
         */
        public Builder<T> setAccessor(ContentAccessor accessor) {
            this.accessor = accessor;
            return this;
        }

        public Builder<T> setUndoListener(UndoPreparedListener listener) {
            undoListener = listener;
            return this;
        }

    }

    /**
     * start and the getters read the same keys these helpers write, so a key changed here must be
     * changed there too.
     */
    protected static Bundle createFolderArgs(long folderId) {
        Bundle args = new Bundle();
        args.putLong("folder_id", folderId);
        return args;
    }

    protected static Bundle createEditorArgs(long folderId, EditorFactory editorFactory) {
        Bundle args = createFolderArgs(folderId);
        args.putSerializable("editor_factory", editorFactory);
        return args;
    }

    protected static Bundle createUndoArgs(long folderId, EditorFactory editorFactory, UndoStringProvider provider) {
        Bundle args = createEditorArgs(folderId, editorFactory);
        args.putSerializable("undo_messages_provider", provider);
        return args;
    }

    protected static Bundle createUndoListenerArgs(long folderId, EditorFactory editorFactory, UndoStringProvider provider, UndoPreparedListener undoListener, MoveCompleteDialogAbstractFactory moveDialogFactory) {
        Bundle args = createMoveDialogArgs(folderId, editorFactory, provider, moveDialogFactory);
        args.putSerializable("extra_undo_prepared_listener", undoListener);
        return args;
    }

    protected static Bundle createMoveDialogArgs(long folderId, EditorFactory editorFactory, UndoStringProvider provider, MoveCompleteDialogAbstractFactory moveDialogFactory) {
        Bundle args = createUndoArgs(folderId, editorFactory, provider);
        args.putSerializable("move_dialog_factory", moveDialogFactory);
        return args;
    }

    protected EditorFragmentOperation(Bundle arguments, RequestCode requestCode, FragmentTarget target, BaseDialogFragment.Callback callback, FragmentManager fragmentManager) {
        this.arguments = arguments;
        this.requestCode = requestCode;
        this.target = target;
        this.callback = callback;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Reached only when the target fragment is not null, and checkRequestCode has already made
     * sure the target's request code is set in that case.
     */
    private int getRequestId() {
        return target.requestCode.id();
    }

    /**
     * The result is delivered before performOperation runs; start is final so subclasses cannot
     * change that order.
     */
    @Override
    public final void start() {
        Serializable factory = getArguments().getSerializable("editor_factory");
        deliverResult(Activity.RESULT_OK, new Intent().putExtra("editor_factory", factory), callback);
        performOperation();
    }

    public Bundle getArguments() {
        return arguments;
    }

    protected MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable("move_dialog_factory");
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    protected EntityAction.Entity getEntity() {
        return getEditorFactory().getEntity();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Fragment getTargetFragment() {
        return target == null ? null : target.fragment;
    }

    protected abstract void performOperation();

    /**
     * With a target fragment, the result goes to its onActivityResult with the target's request id
     * and the callback is ignored. Without one, it goes to the callback with the builder's own
     * request code, and is dropped if the callback is null.
     */
    protected void deliverResult(int resultCode, Intent data, BaseDialogFragment.Callback followingTargetFragment) {
        if (getTargetFragment() == null) {
            if (followingTargetFragment != null) {
                followingTargetFragment.onDialogResult(requestCode, resultCode, data);
            }
        } else {
            getTargetFragment().onActivityResult(getRequestId(), resultCode, data);
        }
    }

}
