/*
 * Static rules that decide which audience definitions a user's stored events satisfy, and which
 * definition codes were entered or left between two target lists. getMatchDefinitions walks each
 * definition's behaviours in ordinal order, joined left to right by AND/OR operators. For each
 * behaviour it narrows event timestamps with matchDuration, using subtractDate for relative
 * windows, then tests their count with matchFrequency. getEnterAndExitDefinitionIds diffs the
 * lists and keeps only codes whose definition has debug enabled.
 */
package com.ralsalix.android;

import com.ralsalix.android.storage.definition.Definition;
import com.ralsalix.android.storage.definition.EDefinitionType;
import com.ralsalix.android.storage.definition.behaviour.Behaviour;
import com.ralsalix.android.storage.definition.behaviour.EBehaviourOperator;
import com.ralsalix.android.storage.definition.behaviour.EDateTimeUnit;
import com.ralsalix.android.storage.definition.behaviour.EFrequencyOperator;
import com.ralsalix.android.storage.event.Event;
import com.ralsalix.android.structs.EnterAndExitDefinitionIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class Audience {
    /**
     * Set difference in both directions, e.g. old [a, b] and new [b, c] give enter [c] and exit
     * [a], each filtered by debug flag.
     */
    public static EnterAndExitDefinitionIds getEnterAndExitDefinitionIds(List<String> oldTargets, List<String> newTargets, List<Definition> definitions) {
        List<String> enter = newTargets.stream().filter(newTarget -> {
            return !oldTargets.contains(newTarget) && isDefinitionDebugEnabled(newTarget, definitions);
        }).collect(Collectors.toList());
        List<String> exit = oldTargets.stream().filter(oldTarget -> {
            return !newTargets.contains(oldTarget) && isDefinitionDebugEnabled(oldTarget, definitions);
        }).collect(Collectors.toList());
        return new EnterAndExitDefinitionIds(enter, exit);
    }

    public static List<String> getMatchDefinitions(List<Event> events, List<Definition> definitions) {
        return definitions.stream().filter(def -> {
            // Пытаемся найти Event текущей Definition
            List<Event> evList = events.stream().filter(e -> e.getDefId().equals(def.getDefId())).collect(Collectors.toList());
            // Events are joined by defId but the result holds codes; a definition with no events
            // of its own never matches, CURRENT_PAGE included.
            if (evList.isEmpty()) {
                return false;
            }

            // Если количество Operators не совпадает с количеством Behaviours то выходим
            if (def.getBehaviourOperators().size() != def.getBehaviours().size() - 1) {
                // With 3 behaviours exactly 2 operators pass; a definition with no behaviours
                // would need -1 operators and is always rejected here.
                return false;
            }
            // Starts true so a CURRENT_PAGE definition that has events matches without any
            // behaviour check; AtomicReference lets the lambda below reassign it.
            AtomicReference<Boolean> result = new AtomicReference<>(true);
            // Если тип Definition не CURRENT_PAGE
            if (def.getType() != EDefinitionType.CURRENT_PAGE) {
                // Сортировка Behaviours по ordinal_num
                List<Behaviour> behaviours = def.getBehaviours().stream().sorted(Comparator.comparingInt(b -> b.getOrdinalNum()))
                        .collect(Collectors.toList());
                // При обработке Behaviours учитываются логические операторы
                IntStream.range(0, behaviours.size()).forEach(i -> {
                    // Current Behaviour
                    Behaviour ocb = behaviours.get(i);

                    EBehaviourOperator defOperator;
                    // The first behaviour counts as AND, so it is always evaluated against the
                    // initial true.
                    if (i > 0 && def.getBehaviourOperators().size() > 0) {
                        defOperator = def.getBehaviourOperators().get(i - 1);
                    } else {
                        defOperator = EBehaviourOperator.AND;
                    }

                    // Chain is evaluated left to right without precedence: A OR B AND C acts as (A
                    // OR B) AND C, so with A true B is skipped and C decides.
                    if (result.get() && defOperator == EBehaviourOperator.OR) {
                        return;
                    }
                    if (!result.get() && defOperator == EBehaviourOperator.AND) {
                        return;
                    }

                    // Timestamps are pooled from every event of this definition whose behaviour
                    // code matches.
                    List<Long> timestamps = new ArrayList<>();
                    evList.forEach(e -> {
                        if (e.getBehaviourCode().equals(ocb.getCode())) {
                            timestamps.addAll(e.getTimestamps());
                        }
                    });
                    List<Long> durationTimestamps = matchDuration(ocb, timestamps);
                    boolean frequency = matchFrequency(ocb, durationTimestamps);
                    // Result is replaced, not combined, because the skips above already applied
                    // the operator; frequency is counted on the windowed timestamps only.
                    result.set(timestamps.size() > 0 && frequency && durationTimestamps.size() > 0);
                });
            }

            return result.get();
        }).map(Definition::getCode).collect(Collectors.toList());
    }

    private static boolean isDefinitionDebugEnabled(String defId, List<Definition> definitions) {
        // Ascending sort by revision means the lowest revision's debug flag decides.
        Optional<Definition> definition = definitions.stream().filter(d -> d.getCode().equals(defId))
                .sorted(Comparator.comparingInt(Definition::getRevision))
                .findFirst();
        return definition.isPresent() && definition.get().isDebugEnabled();
    }

    /**
     * A missing operator or unit yields an empty list, which fails the behaviour. Bounds are
     * exclusive, and LAST compares timestamps with subtractDate's epoch milliseconds.
     */
    private static List<Long> matchDuration(Behaviour ocb, List<Long> timestamps) {
        if (ocb.getDurationOperator() == null) {
            return Collections.emptyList();
        }
        switch (ocb.getDurationOperator()) {
            case ALL:
                return timestamps;
            case LAST:
                if (ocb.getDurationUnit() == null) {
                    return Collections.emptyList();
                }
                long subtractDate = subtractDate(ocb.getDurationUnit(), ocb.getDurationValue());
                return timestamps.stream().filter(time -> time > subtractDate).collect(Collectors.toList());
            case AFTER:
                return timestamps.stream().filter(time -> time > ocb.getDurationMinDate()).collect(Collectors.toList());
            case BEFORE:
                return timestamps.stream().filter(time -> time < ocb.getDurationMaxDate()).collect(Collectors.toList());
            case BETWEEN:
                return timestamps.stream().filter(time -> time > ocb.getDurationMinDate() && time < ocb.getDurationMaxDate())
                        .collect(Collectors.toList());
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Zero thresholds count as unset and fail; e.g. AT_LEAST 3 with 2 timestamps is false, while
     * NOT_DEFINED accepts any count.
     */
    private static boolean matchFrequency(Behaviour ocb, List<Long> timestamps) {
        if (ocb.getFrequencyOperator() == null) {
            return false;
        }
        switch (ocb.getFrequencyOperator()) {
            case AT_LEAST:
                if (ocb.getFrequencyMin() == 0) {
                    return false;
                }
                return timestamps.size() >= ocb.getFrequencyMin();
            case AT_MOST:
                if (ocb.getFrequencyMax() == 0) {
                    return false;
                }
                return timestamps.size() <= ocb.getFrequencyMax();
            case EXACTLY:
                if (ocb.getFrequencyValue() == 0) {
                    return false;
                }
                return timestamps.size() == ocb.getFrequencyValue();
            case BETWEEN:
                if (ocb.getFrequencyMin() == 0 || ocb.getFrequencyMax() == 0) {
                    return false;
                }
                return timestamps.size() >= ocb.getFrequencyMin() && timestamps.size() <= ocb.getFrequencyMax();
            case NOT_DEFINED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns now minus the given span in epoch milliseconds. An unhandled unit leaves it at now,
     * so LAST then keeps only later timestamps.
     */
    private static long subtractDate(EDateTimeUnit eDateTimeUnit, int val) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Sign is forced negative so the window always reaches back: DAYS with 7 or -7 both give
        // now minus seven days.
        if(val >= 0){
            val *= -1;
        }
        switch (eDateTimeUnit){
            case HOURS:
                c.add(Calendar.HOUR, val);
                break;
            case DAYS:
                c.add(Calendar.DATE, val);
                break;
            case WEEKS:
                c.add(Calendar.WEEK_OF_MONTH, val);
                break;
            case MONTHS:
                c.add(Calendar.MONTH, val);
                break;
            default:
                break;
        }
        return c.getTimeInMillis();
    }
}
