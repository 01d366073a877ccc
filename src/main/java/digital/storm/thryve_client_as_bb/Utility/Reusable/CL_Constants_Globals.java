package digital.storm.thryve_client_as_bb.Utility.Reusable;

/**
 * Constants and checks shared by the screens: the e-mail pattern, the password rules and the
 * messages for the backend's error codes.
 */
public class CL_Constants_Globals {

    public static String _EMAILPATTERN = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

    /** A password has at least 8 characters, with at least one letter and one digit. */
    public boolean PValidatePassword(String PR_Password) {
        return PR_Password != null
                && PR_Password.length() >= 8
                && PR_Password.matches(".*[A-Za-z].*")
                && PR_Password.matches(".*[0-9].*");
    }

    /** The message for an error code from the backend; any other text is shown as it is. */
    public static String PDetermineErrorMsg(String PR_ErrorCode) {
        if (PR_ErrorCode == null || PR_ErrorCode.trim().isEmpty()) {
            return "Something went wrong. Please try again.";
        }
        switch (PR_ErrorCode) {
            case "_ER_1":
                return "No account was found for this email address";
            case "_ER_2":
                return "Incorrect password";
            case "_ER_3":
                return "This account is not active";
            case "_ER_8":
                return "No account was found for this email address";
            default:
                return PR_ErrorCode;
        }
    }
}
