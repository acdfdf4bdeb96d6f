/*
 * Wraps a billing response code and a readable message, and treats code 0 as the only success.
 */
package processing.test.trigonometrycircleandroid.billing;

public class BillingResult {
    int response;
    String message;
    public BillingResult(int response, String message) {
        this.response = response;
        // A null or blank message is replaced by BillingHelper's text for the code; otherwise that
        // text is appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseMessage(response);
        }
        else {
            this.message = message + " (response: " + BillingHelper.getResponseMessage(response) + ")";
        }
    }
    public String getMessage() { return message; }
    public boolean isSuccess() { return response == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
