package eltalia.commonlibrary.ae.app.richtexteditor;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The blog editor: the served rich text editor with the block quote that the blog screen formats
 * with. It reports the formats that the cursor stands in, quotes included, and takes a quote off
 * again.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public enum Type {
        BOLD,
        ITALIC,
        BLOCKQUOTE,
        ORDEREDLIST,
        UNORDEREDLIST
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page reports the formats as one upper-case, comma-separated text, for example
     * "BOLD,BLOCKQUOTE"; each name that is a Type is handed on.
     */
    public void setOnDecorationChangeListener(final OnDecorationStateListener listener) {
        super.setOnDecorationChangeListener(new jp.wasabeef.richeditor.RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<jp.wasabeef.richeditor.RichEditor.Type> servedTypes) {
                List<Type> types = new ArrayList<>();
                for (String item : text.split(",")) {
                    for (Type type : Type.values()) {
                        if (type.name().equals(item.trim())) {
                            types.add(type);
                        }
                    }
                }
                listener.onStateChangeListener(text, types);
            }
        });
    }

    /**
     * Turns the block under the cursor back into a plain paragraph.
     */
    public void clearBlockquote() {
        exec("javascript:document.execCommand('formatBlock', false, '<p>');");
    }
}
