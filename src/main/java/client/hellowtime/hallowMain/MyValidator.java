package client.hellowtime.hallowMain;

/**
 * Checks for the text that the forms take. buildValidator sets how e-mail ids are checked; the
 * settings stay until it is called again.
 */
public class MyValidator {

    private static boolean allowDigits = true, allowDots = true, allowSpecialChars = true;
    private static int minNameLength = 1, maxNameLength = 64;

    /**
     * Sets whether the name part of an e-mail id (before the '@') may hold digits, dots and the
     * special characters _ - +, and the least and most characters it may have.
     */
    public static void buildValidator(boolean digits, boolean dots, boolean specialChars, int minLength, int maxLength) {
        allowDigits = digits;
        allowDots = dots;
        allowSpecialChars = specialChars;
        minNameLength = minLength;
        maxNameLength = maxLength;
    }

    /**
     * A name part as the settings allow, then a domain of letters, digits and hyphens with at
     * least one dot and a top level of two or more letters.
     */
    public static boolean EmailID(String email) {
        if (email == null || email.indexOf('@') != email.lastIndexOf('@') || email.indexOf('@') < 0)
            return false;
        String name = email.substring(0, email.indexOf('@'));
        String domain = email.substring(email.indexOf('@') + 1);
        if (name.length() < minNameLength || name.length() > maxNameLength)
            return false;
        if (name.startsWith(".") || name.endsWith(".") || name.contains(".."))
            return false;
        for (char c : name.toCharArray()) {
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (allowDigits && Character.isDigit(c))
                    || (allowDots && c == '.')
                    || (allowSpecialChars && "_-+".indexOf(c) >= 0);
            if (!ok)
                return false;
        }
        return domain.matches("([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");
    }

    /**
     * True for one or more digits and nothing else.
     */
    public static boolean Number(String number) {
        return number != null && number.matches("[0-9]+");
    }
}
