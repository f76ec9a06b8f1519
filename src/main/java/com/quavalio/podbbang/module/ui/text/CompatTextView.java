package com.quavalio.podbbang.module.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view that wraps its text itself, so it can indent the first line and reserve room for an
 * ellipsis. onDraw paints only the lines it has split, not the base layout.
 */
public class CompatTextView extends AppCompatTextView {
    private int availableWidth = 0;
    private Paint paint;
    private List<String> lines = new ArrayList<>();

    float firstLineIndent = 0; // 들여 쓰기

    int tailWidth = 0;          // 말줄임 표시할 경우 여지 영역 픽셀 사이즈

    int totalLine = 0;

    int minHeight = 0;          // 최소 영역

    public int textHeight = 0;

    public CompatTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public void init() {
        // 문자열 최상단의 폰트 여백을 없앤다.
        this.setIncludeFontPadding(false);
    }

    public int getTotalLine() {
        return this.totalLine;
    }

    /**
     * Splits text into lines and returns the height they need, never less than minHeight. When
     * width is 0 or less, lines is left as it was and only the floor is returned.
     */
    private int measureTextHeight(String text, int width, int height) {
        int measureHeight = 0;

        paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());
        paint.setTextSize(getTextSize());

        if (width > 0) {
            availableWidth = width - getPaddingLeft() - getPaddingRight();
            lines.clear();
            totalLine = 0;

            // The first line is shorter by the indent. With width 300, padding 10+10 and indent
            // 40, it breaks at 240 pixels and later lines break at 280.
            int breakRealLength = availableWidth;
            if (firstLineIndent > 0) {
                breakRealLength -= firstLineIndent;
            }

            if (tailWidth > 0 && getMaxLines() == 1) {
                breakRealLength -= tailWidth;
            }

            // 첫 줄 들여 쓰기 측정 서식을 처리한다.
            int len = paint.breakText(text, true, breakRealLength, null);
            if (len > 0) {
                lines.add(text.substring(0, len));
                text = text.substring(len);
                ++totalLine;
            }

            int i = 2;
            // breakText returning 0 ends the loop. That happens when the text is used up or the
            // width cannot fit one character. If the first break is 0, no lines are kept at all.
            while (len > 0) {
                int breakWidth = availableWidth;
                // 마지막 줄인 경우 말줄임 여지만큼 분석 길이를 줄인다.
                if (i == getMaxLines()) {
                    breakWidth -= tailWidth;
                }
                len = paint.breakText(text, true, breakWidth, null);
                if (len > 0) {
                    lines.add(text.substring(0, len));
                    text = text.substring(len);
                    ++totalLine;
                }
                ++i;
            }

            // Height is the shown lines times line height, plus the gap between line height and
            // text size. With 5 lines, maxLines 3, lineHeight 20 and textSize 16, that is 3*20+4 =
            // 64.
            measureHeight = (int) (((getMaxLines() == 0 || getMaxLines() >= lines.size() ? lines.size() : getMaxLines()) * getLineHeight()) + (getLineHeight() - getTextSize()));   // 줄 높이와 글자 크기의 차이만큼 더한다
        }

        return measureHeight < minHeight ? minHeight : measureHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only the split lines appear on screen.
        paint = getPaint();
        paint.setColor(getTextColors().getDefaultColor());

        try {
            float y = 0;

            for (int i = 0; i < lines.size(); ++i) {  // 줄 바꿈
                // The first baseline sits at textSize; each later one moves down by lineHeight
                // minus top padding. With 16, 20 and 0 padding the baselines are 16, 36, 56.
                y += y == 0 ? getTextSize() : getLineHeight() - getPaddingTop();
                float x = 0;

                if (i == 0) {
                    x = firstLineIndent;
                }

                // 강제로 말줄임표 붙여야 하는 경우 처리
                if (getMaxLines() == 0 || i < getMaxLines() - 1) {
                    canvas.drawText(lines.get(i).trim(), x, y, paint);
                } else {
                    if (getMaxLines() < lines.size()) {
                        // Drops the last two characters before adding "...". Any exception while
                        // drawing is swallowed below, leaving the lines drawn so far.
                        String strLastLine = lines.get(i).substring(0, lines.get(i).length() - 2).trim() + "...";
                        canvas.drawText(strLastLine, x, y, paint);
                    } else {
                        canvas.drawText(lines.get(i).trim(), x, y, paint);
                    }
                    // Nothing past the last allowed line is drawn.
                    break;
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth is valid. The width is then widened by the indent,
        // within the width the parent grants, and the height is replaced by the measured text height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = resolveSize(getMeasuredWidth() + (int) firstLineIndent, widthMeasureSpec);          // 들여 쓰기 만큼 영역 확장

        // 계산된 텍스트 뷰 영역 사이즈 세팅. 세로는 텍스트 높이 기준으로 계산
        textHeight = measureTextHeight(getText().toString(), width, height);
        setMeasuredDimension(width, textHeight);
    }

    // 계산된 사이즈로 변경됐을 경우
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Line breaks depend only on width, so a height-only change needs no re-split.
        if (w != oldw) {
            measureTextHeight(getText().toString(), w, h);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Before layout getWidth() is 0, so this only refreshes the paint and leaves lines alone.
        measureTextHeight(text.toString(), getWidth(), getHeight());
    }

    public void setFirstTabSpace(float value) {
        firstLineIndent = value;
    }

    public void setTailWidth(int value) {
        tailWidth = value;
    }

    @Override
    public void setMinimumHeight(int value) {
        // Only stores the floor for measureTextHeight; the base view's minimum height is left
        // unchanged.
        minHeight = value;
    }
}
