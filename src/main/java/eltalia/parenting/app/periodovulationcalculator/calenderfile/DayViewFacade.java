package eltalia.parenting.app.periodovulationcalculator.calenderfile;

import java.util.ArrayList;
import java.util.List;

/** Collects the spans that decorators put on one day's text. */
public class DayViewFacade {

    private final List<Object> spans = new ArrayList<>();

    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
        }
    }

    List<Object> getSpans() {
        return spans;
    }
}
