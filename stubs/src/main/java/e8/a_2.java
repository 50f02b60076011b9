// Stand-in for the bank-checkout widget interface of the PayWithMyBank (Trustly) SDK (not available here),
// named as the app calls it: a(establish), b(select bank), c(on return), d(on bank selected), e(on cancel).
package e8;

import java.util.Map;

public interface a_2 {
    a_2 a(Map<String, String> establishData);
    a_2 b(Map<String, String> establishData);
    a_2 c(b_2<a_2, Map<String, String>> onReturn);
    a_2 d(b_2<a_2, Map<String, String>> onBankSelected);
    a_2 e(b_2<a_2, Map<String, String>> onCancel);
}
