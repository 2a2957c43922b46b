/*
 * Hooks a LayoutInflater.Factory2 into an activity so that text views from layouts get their
 * android:text and android:hint string references resolved again through the activity's Context.
 * install uses only the name-based factory. installCompatFactory chains the AppCompat delegate
 * ahead of the name-based factory, and the first factory that returns a view wins. Both factories
 * pass the created view to the same TextAttributeApplier. Nothing is installed if the inflater
 * already has a Factory2, so install must be called before any other factory is set on the
 * activity's inflater.
 */
package ru.pelraro.config.translation;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;

import ru.pelraro.util.log.Log;

public class TranslatedViewInflater {

    public static void install(Activity activity) {
        TextAttributeApplier applier = new TextAttributeApplier(activity);
        ViewNameInflaterFactory inflaterFactory = new ViewNameInflaterFactory(applier);
        installFactory(activity, inflaterFactory);
    }

    private static void installFactory(Activity activity, LayoutInflater.Factory2 factory) {
        // LayoutInflater accepts only one factory and throws if a second is set. This check avoids
        // that error, but it also means translation is skipped without notice when another factory
        // got there first.
        if (activity.getLayoutInflater().getFactory2() == null) {
            LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), factory);
        }
    }

    public static void installCompatFactory(AppCompatActivity activity) {
        TextAttributeApplier applier = new TextAttributeApplier(activity);
        // The delegate runs first so that AppCompat can create its own widgets. When it returns
        // null for a name, the name-based factory gets the next try.
        ChainedInflaterFactory factory = new ChainedInflaterFactory(
                new DelegateInflaterFactory(activity.getDelegate(), applier),
                new ViewNameInflaterFactory(applier));
        installFactory(activity, factory);
    }

    /**
     * Post-processes a view that was just created, using the layout attributes it was inflated
     * from.
     */
    interface ViewAttributeApplier {
        void apply(View view, AttributeSet attributeSet);
    }

    private static class TextAttributeApplier implements ViewAttributeApplier {

        private Context context;

        private TextAttributeApplier(Context context) {
            this.context = context;
        }

        @Override
        public void apply(View view, AttributeSet attrs) {
            // A null view fails the instanceof test, so the applier safely ignores a failed
            // inflation. Subclasses of TextView, such as Button, are handled too.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Index 0 of the result is text and index 1 is hint, following the order of this
                // array.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
                // Only resource references give an id. For example, android:text="@string/title"
                // yields its id and the text is looked up again through the Context. A literal
                // such as "Hello" returns the default -1, and the view keeps its text.
                int settings = typedArray.getResourceId(0, -1);
                if (settings != -1) {
                    String text = context.getString(settings);
                    textView.setText(text);
                }
                settings = typedArray.getResourceId(1, -1);
                if (settings != -1) {
                    String text = context.getString(settings);
                    textView.setHint(text);
                }
                // The array is recycled only after both reads, because it must not be touched once
                // recycled.
                typedArray.recycle();
            }
        }

    }

    /**
     * Lets the AppCompat delegate build the view, then applies the text attributes to whatever the
     * delegate returns.
     */
    private static class DelegateInflaterFactory implements LayoutInflater.Factory2 {

        private AppCompatDelegate delegate;
        private ViewAttributeApplier applier;

        public DelegateInflaterFactory(AppCompatDelegate delegate, ViewAttributeApplier applier) {
            this.delegate = delegate;
            this.applier = applier;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attributeSet) {
            // Only the four-argument, parent-aware callback creates views. This three-argument
            // form always returns null, which leaves inflation to the default path.
            return null;
        }

        @Override
        public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
            View createdView = delegate.createView(view, name, context, attributeSet);
            // createdView is null when the delegate does not handle the name. The applier skips
            // it, and the chain moves on.
            applier.apply(createdView, attributeSet);
            return createdView;
        }
    }

    /**
     * Creates only fully qualified view classes, TextView and Button. For any other short name it
     * returns null, so those views are inflated by default and get no text re-applied.
     */
    private static class ViewNameInflaterFactory implements LayoutInflater.Factory2 {

        private TextAttributeApplier textApplier;

        private ViewNameInflaterFactory(TextAttributeApplier apier) {
            this.textApplier = apier;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attributeSet) {
            return null;
        }

        @Override
        public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = null;
            try {
                // A dot means the name is already a full class name, so no package prefix is
                // added.
                if (-1 != name.indexOf('.')) {
                    v = inflater.createView(name, null, attributeSet);
                } else if (name.equals("TextView")) {
                    // The prefix turns "TextView" into "android.widget.TextView" before the class
                    // is looked up.
                    v = inflater.createView(name, "android.widget.", attributeSet);
                } else if (name.equals("Button")) {
                    v = inflater.createView(name, "android.widget.", attributeSet);
                }
            } catch (Exception e) {
                // On failure v stays null and LayoutInflater falls back to creating the view
                // itself, so one bad view does not break the layout.
                Log.getLog(this).d("Failed to inflate view " + name);
            }
            textApplier.apply(v, attributeSet);
            return v;
        }
    }

    /**
     * Offers each view name to its factories in order and stops at the first one that returns a
     * view.
     */
    private static class ChainedInflaterFactory implements LayoutInflater.Factory2 {

        private LayoutInflater.Factory2[] factories;

        private ChainedInflaterFactory(LayoutInflater.Factory2... factories) {
            this.factories = factories;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attributeSet) {
            return null;
        }

        @Override
        public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
            View ret = null;
            // If every factory returns null, the result is null and LayoutInflater uses its
            // default creation.
            for (int i = 0; i < factories.length && ret == null; i++) {
                ret = factories[i].onCreateView(view, name, context, attributeSet);
            }
            return ret;
        }
    }
}
