/*
 * Saved view state that carries a map of named Bundles alongside the parent's state, and writes it
 * to and reads it from a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: super state, entry count, key array, then Bundle array. Changing one without the other
 * corrupts restore.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * The ClassLoaderCreator form lets the framework pass the loader used to read the super state;
     * the plain overload passes null instead.
     */
    public static final Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
    /**
     * Keys and Bundles are paired by index on both write and read, so position i in the key array
     * belongs with position i in the Bundle array.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader classLoader) {
        super(source, classLoader);

        // The count must be read first because readStringArray and readTypedArray fill
        // preallocated arrays whose length has to match what was written.
        final int size = source.readInt();

        final String[] keys = new String[size];
        source.readStringArray(keys);
        final Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);

        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);

        // Example: a map holding "a" to b1 and "b" to b2 is written after the super state as 2,
        // then ["a","b"], then [b1,b2].
        final int size = states.size();
        dest.writeInt(size);

        final String[] keys = new String[size];
        final Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}";
    }
}
