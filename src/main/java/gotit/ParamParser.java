/*
 * Turns a comma-separated string such as "a = 1, b" into a map of trimmed keys and values; a token
 * without '=' maps its key to null.
 */
package gotit;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class ParamParser {

    public static final Map<String, String> parse(String paramExpression) {
        Map<String, String> paramMap = new HashMap<>();

        if (paramExpression != null && paramExpression.length() != 0) {
            StringTokenizer tokens = new StringTokenizer(paramExpression, ",");
            while (tokens.hasMoreTokens()) {

                // A token with more than one '=', such as "c=2=3", splits into three parts and is
                // dropped. A repeated key keeps its last value, and null or empty input gives an
                // empty map.
                String[] tmp = tokens.nextToken().trim().split("="); //split "key=value" pair

                if (tmp != null) {
                    if (tmp.length == 2)
                        paramMap.put(tmp[0].trim(), tmp[1].trim()); //in case "key = value" use trim() on both sides
                    else if (tmp.length == 1) {
                        paramMap.put(tmp[0].trim(), null);
                    }
                }
            }
        }
        return paramMap;
    }
}
