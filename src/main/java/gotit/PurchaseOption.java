/*
 * Gson model of one store row, Serializable so it can travel in a Bundle. The type field picks the
 * kind of row: isToggle and isInfo compare it ignoring case. A null or any other type matches
 * neither, which is how a purchasable pack reads. All fields are strings except checked, which
 * defaults to false when the JSON leaves it out.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One row of the store: a session pack to buy, an auto-payment toggle or an info line. */
public class PurchaseOption implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("offer_id")
    public String offerId;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("price")
    public String price;
    /**
     * The earlier price as text, kept separate from price.
     */
    @SerializedName("old_price")
    public String oldPrice;
    @SerializedName("description")
    public String description;
    @SerializedName("right_title")
    public String rightTitle;
    @SerializedName("right_unit")
    public String rightUnit;
    @SerializedName("type")
    public String type;
    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("checked")
    public boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightUnit() {
        return rightUnit;
    }

    public boolean isToggle() {
        // Compared ignoring case, so "Toggle" also matches; a null type gives false.
        return "toggle".equalsIgnoreCase(type);
    }

    public boolean isInfo() {
        // A null type gives false, as the call runs on the literal "info".
        return "info".equalsIgnoreCase(type);
    }

    public boolean isChecked() {
        return checked;
    }
}
