/*
 * Only the typeface and the two colours can be set and no letter preview is drawn, while the
 * library also sets text size, bar width, margin and corner radius and can show a preview.
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the alphabet-index fast-scroll list: a RecyclerView that draws, along its right
 * side, a bar with the sections of its adapter (when the adapter is a SectionIndexer). A touch
 * in the bar scrolls to the section under the finger.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float barWidth;
    // True from a touch down in the bar until the finger is lifted.
    public boolean indexing;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        barPaint.setColor(Color.BLACK);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    // colorRes is a colour resource id.
    public void setIndexBarTextColor(int colorRes) {
        textPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    // colorRes is a colour resource id.
    public void setIndexBarColor(int colorRes) {
        barPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    // The adapter's sections, or null when it is not a SectionIndexer.
    private Object[] sections() {
        Adapter adapter = getAdapter();
        return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null || sections.length == 0) {
            return;
        }
        float left = getWidth() - barWidth;
        float step = (float) getHeight() / sections.length;
        float baseline = step / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i].toString(), left + barWidth / 2, i * step + baseline, textPaint);
        }
    }

    // A touch down in the bar is taken from the rows, so the list itself gets it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return inBar(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            indexing = inBar(event);
        }
        if (!indexing) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Object[] sections = sections();
            int section = (int) (event.getY() * sections.length / getHeight());
            section = Math.max(0, Math.min(sections.length - 1, section));
            scrollToPosition(((SectionIndexer) getAdapter()).getPositionForSection(section));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            indexing = false;
        }
        return true;
    }

    // True for a touch down on the bar while there are sections to show.
    private boolean inBar(MotionEvent event) {
        Object[] sections = sections();
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && sections != null
                && sections.length > 0 && event.getX() >= getWidth() - barWidth;
    }
}
