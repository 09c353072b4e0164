// Stand-in for the store's billing service (owned purchases). It owns nothing until a caller
// records a purchase with addOwnedPurchase; nothing here buys or reaches a store.
package standin;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    private static final List<String> OWNED = new ArrayList<>();

    public static synchronized List<String> getOwnedPurchases() {
        return new ArrayList<>(OWNED);
    }

    public static synchronized void addOwnedPurchase(String productId) {
        OWNED.add(productId);
    }
}
