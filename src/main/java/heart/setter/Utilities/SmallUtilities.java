package heart.setter.Utilities;

public class SmallUtilities {

    // A plain number: digits, with an optional minus sign and decimal part, such as "10", "0.5" or "1024.5"
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }
}
