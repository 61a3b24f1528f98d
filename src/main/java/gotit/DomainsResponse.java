/*
 * Response body mapped by Gson, holding a list of domains and a modal read from the keys "domains"
 * and "modal". A field stays null when its key is absent.
 */
package gotit;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class DomainsResponse implements Serializable {

    @SerializedName("domains")
    public List<Domain> domains;

    @SerializedName("modal")
    public DomainModal modal;

    public List<Domain> getDomains() {
        return domains;
    }

    public DomainModal getModal() {
        return modal;
    }
}
