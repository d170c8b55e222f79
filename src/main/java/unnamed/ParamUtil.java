package unnamed;

import java.util.Vector;

/**
 * Helpers for task parameters, arrays of key - value pairs.
 */
public final class ParamUtil {

    private ParamUtil() {
    }

    /**
     * Merge two sets of parameters: a key of the new ones replaces the same
     * key of the old ones.
     *
     * @param options the new pairs, or null
     * @param params the old pairs, or null
     * @return the new pairs, then the old pairs whose key is not among them
     */
    public static Object[][] merge(Object[][] options, Object[][] params) {
        if (options == null) {
            return params;
        }
        if (params == null) {
            return options;
        }
        Vector pairs = new Vector();
        for (int i = 0; i < options.length; i++) {
            pairs.addElement(options[i]);
        }
        for (int i = 0; i < params.length; i++) {
            Object[] pair = params[i];
            boolean replaced = false;
            for (int j = 0; !replaced && j < options.length; j++) {
                replaced = pair != null && options[j] != null && pair.length > 0
                        && options[j].length > 0 && pair[0] != null && pair[0].equals(options[j][0]);
            }
            if (!replaced) {
                pairs.addElement(pair);
            }
        }
        Object[][] result = new Object[pairs.size()][];
        pairs.copyInto(result);
        return result;
    }
}
