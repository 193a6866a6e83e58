/*
 * Decides which current-page audience definitions a single event request satisfies, from the
 * request's page properties and GPS point alone. calculateCurrentPageDefinitionIds walks each
 * definition's behaviours in ordinal order, chaining them left to right with the definition's
 * AND/OR operators. Each behaviour combines its conditions by all-match or any-match, and
 * matchingCondition checks each condition. A condition reads a request field through
 * CURRENT_PAGE_ALLOWED_FIELDS and compares its text with configured values, or tests the point
 * against a rectangle (isPointInArea) or a circle (isPointInRadius).
 */
package com.ralsalix.android;

import com.ralsalix.android.common.Monitoring;
import com.ralsalix.android.config.GeoGpsData;
import com.ralsalix.android.config.GeoRadius;
import com.ralsalix.android.currentPage.CurrentPageEventBehaviour;
import com.ralsalix.android.currentPage.CurrentPageEventBehaviourCondition;
import com.ralsalix.android.currentPage.CurrentPageEventConfig;
import com.ralsalix.android.currentPage.CurrentPageEventConfigResponse;
import com.ralsalix.android.requests.event.EventRequest;
import com.ralsalix.android.storage.definition.behaviour.EBehaviourOperator;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CurrentPage {
    private final CurrentPageEventConfigResponse currentPageEventsConfig;
    private final Monitoring monitoring;
    /**
     * Keys are field paths from condition config; a path absent here makes the condition false,
     * even for geo operators that ignore the field value.
     */
    private static final Map<String, Function<EventRequest, Object>> CURRENT_PAGE_ALLOWED_FIELDS = new HashMap<String, Function<EventRequest, Object>>(){
        {
            put("properties.url", EventRequest::getUrl);
            put("properties.tags", EventRequest::getTags);
            put("properties.title", EventRequest::getTitle);
            put("properties.author", EventRequest::getAuthor);
            put("properties.domain", EventRequest::getDomain);
            put("properties.category", EventRequest::getCategory);
            put("properties.description", EventRequest::getDescription);
            put("geoGps", EventRequest::getGeoGps);
        }
    };

    public CurrentPage(CurrentPageEventConfigResponse currentPageEventsConfig, Monitoring monitoring) {
        this.currentPageEventsConfig = currentPageEventsConfig;
        this.monitoring = monitoring;
    }

    // Geo: in_geo_area
    // Метод проверки попадания точки в полигон
    private boolean isPointInArea(GeoGpsData point, List<List<Double>> area) {
        // At least two vertices with two coordinates each are needed, and any zero coordinate in
        // the first two vertices is treated as unset, so the point is reported outside.
        if (point == null || area == null || area.size() < 2 || area.get(0).size() != 2 || area.get(1).size() != 2 ||
                area.get(0).get(0) == 0 || area.get(0).get(1) == 0 || area.get(1).get(0) == 0 || area.get(1).get(1) == 0) {
            return false;
        }
        boolean result = false;
        double x = point.getLatitude();
        double y = point.getLongitude();
        // Even-odd ray casting with x as latitude: each edge crossing the point's y flips result
        // if the point lies left of the crossing. j starts at the last vertex, so the closing edge
        // is included.
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            double xi = area.get(i).get(0);
            double yi = area.get(i).get(1);
            double xj = area.get(j).get(0);
            double yj = area.get(j).get(1);
            boolean yiCmpY = yi > y;
            // Requiring exactly one endpoint above y skips horizontal edges and keeps yj - yi
            // nonzero. For corners (1,1),(1,3),(3,3),(3,1) and point (2,2), only the edge at x = 3
            // lies right of 2, one flip, so the result is true.
            if (yiCmpY != yj > y) {
                if (x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                    result = !result;
                }
            }
        }
        return result;
    }

    // Geo: in_geo_radius
    // Метод проверки попадания точки в радиус
    private boolean isPointInRadius(GeoGpsData point, GeoRadius radius) {
        boolean inRadius = false;
        if (point != null && radius != null) {
            try {
                // A zero latitude, longitude or radius is treated as unset and yields false.
                if (radius.getLatitude() != 0 && radius.getLongitude() != 0 && radius.getRadius() != 0) {
                    double radEarth = 111320; // Метров в 1º градусе
                    // Flat-earth approximation: degrees become metres at 111320 per degree, with
                    // longitude shrunk by the cosine of the point's latitude. At latitude 60 a
                    // 0.01 degree longitude gap is 0.01 * 55660 = 556.6 m, inside a 600 m radius.
                    double scaleFactor = Math.cos(Math.toRadians(point.getLatitude()));
                    double R = radEarth * scaleFactor;
                    double ky = radEarth;
                    double kx = R;
                    double dy = radius.getLatitude() - point.getLatitude();
                    double dx = radius.getLongitude() - point.getLongitude();
                    double m = Math.sqrt(dx * dx * kx * kx + dy * dy * ky * ky);
                    if (m <= radius.getRadius()) {
                        inRadius = true;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return inRadius;
    }

    // Проверка условий на соответствие настройкам Current Page Definition
    private boolean matchingCondition(EventRequest req, CurrentPageEventBehaviourCondition oc) {
        Function<EventRequest, Object> f = CURRENT_PAGE_ALLOWED_FIELDS.get(oc.getField().getPath());
        if (f == null) {
            return false;
        }
        // Non-string fields compare by their String.valueOf text, so a null field becomes the text
        // null.
        String targetValue = String.valueOf(f.apply(req));
        List<String> values = oc.getValues();
        switch (oc.getOperator()) {
            case IN_SEGMENT:
                // IN_SEGMENT always passes.
                return true;
            case IN_GEO_AREA:
                // Values are two corners, a latitude/longitude pair each, expanded to the four
                // rectangle corners. Fewer than four values throws, which
                // calculateCurrentPageDefinitionIds catches, emptying the whole result.
                List<List<Double>> area = Arrays.asList(
                        Arrays.asList(parseDouble(values.get(0)), parseDouble(values.get(1))),
                        Arrays.asList(parseDouble(values.get(0)), parseDouble(values.get(3))),
                        Arrays.asList(parseDouble(values.get(2)), parseDouble(values.get(3))),
                        Arrays.asList(parseDouble(values.get(2)), parseDouble(values.get(1)))
                );
                return isPointInArea(req.getGeoGps(), area);
            case IN_GEO_RADIUS:
                // Values are centre latitude, centre longitude and radius in whole metres.
                GeoRadius radius = new GeoRadius(
                        parseDouble(values.get(0)),
                        parseDouble(values.get(1)),
                        parseInt(values.get(2))
                );
                return isPointInRadius(req.getGeoGps(), radius);
            case LIST_CONTAINS:
            case EQUALS:
                return values.contains(targetValue);
            case LIST_NOT_CONTAINS:
            case NOT_EQUALS:
                return !values.contains(targetValue);
            case NOT_CONTAINS:
                // Substring tests: e.g. a url ending in /sport/news with values [sport] passes
                // CONTAINS. With empty values NOT_CONTAINS passes and CONTAINS fails.
                return values.stream().noneMatch(targetValue::contains);
            case CONTAINS:
                return values.stream().anyMatch(targetValue::contains);
            default:
                return false;
        }
    }

    /**
     * Unparsable text becomes 0, which the geo checks treat as unset.
     */
    private double parseDouble(String val) {
        try {
            return Double.parseDouble(val);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int parseInt(String val) {
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Метод расчета Definition Current Page
    public List<String> calculateCurrentPageDefinitionIds(EventRequest request) {
        try {
            monitoring.info("Current page calculation is started");
            List<String> definitionIds = currentPageEventsConfig.getPageAudiences().stream().filter(def -> {
                // Result - результат выполнения цепочки условий
                // Вход в цепочку условий всегда true вне зависимости от Operator у первого условия
                AtomicBoolean result = new AtomicBoolean(true);

                // Все возможные операторы условий Definition
                List<EBehaviourOperator> behaviourOperators = def.getBehaviourOperators();

                // Все возможные условия Definition ordered by ordinal_num
                List<CurrentPageEventBehaviour> behaviours = def.getBehaviours().stream()
                        .sorted(Comparator.comparingInt(CurrentPageEventBehaviour::getOrdinalNum))
                        .collect(Collectors.toList());

                // Обработка всех условий
                for (int i = 0; i < behaviours.size(); i++) {

                    // Текущее условие
                    CurrentPageEventBehaviour b = behaviours.get(i);

                    // Оператор текущего условия
                    EBehaviourOperator defOperator;
                    // Fewer operators than behaviours minus one makes get throw, and the catch
                    // below then returns an empty list for every definition.
                    if (i > 0) {
                        defOperator = behaviourOperators.get(i - 1);
                    } else {
                        defOperator = EBehaviourOperator.AND;
                    }

                    // Same short-circuit as the stored-event rules: true before OR, or false
                    // before AND, keeps the result and skips the behaviour.
                    if (result.get()) {
                        if (defOperator == EBehaviourOperator.OR) {
                            continue;
                        }
                    } else {
                        if (defOperator == EBehaviourOperator.AND) {
                            continue;
                        }
                    }

                    // Any conditions operator other than AND falls to any-match; with no
                    // conditions all-match gives true and any-match gives false.
                    if (b.getConditionsOperator() == EBehaviourOperator.AND) {
                        result.set(b.getConditions().stream().allMatch(oc -> matchingCondition(request, oc)));
                    } else {
                        result.set(b.getConditions().stream().anyMatch(oc -> matchingCondition(request, oc)));
                    }
                }
                return result.get();
            }).map(CurrentPageEventConfig::getCode).collect(Collectors.toList());
            monitoring.info("Matched current page definitions: " + definitionIds);
            return definitionIds;
        } catch (Exception e) {
            monitoring.error("Calculate current page events error " + e.getMessage());
            return Collections.emptyList();
        }
    }
}
