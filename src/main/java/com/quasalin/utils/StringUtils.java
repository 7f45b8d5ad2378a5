package com.quasalin.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d{1,9})\\}");

    /**
     * Replaces {0}, {1}, ... with the matching argument as String.valueOf gives it, in one pass,
     * so text inside an argument is never replaced again. For example, ("{0}-{1}", "a", 2) gives
     * "a-2". A placeholder without a matching argument is left as it is.
     */
    public static String format(String pattern, Object... args) {
        Matcher matcher = PLACEHOLDER.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            String value = index < args.length ? String.valueOf(args[index]) : matcher.group();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
