// Stand-in for the base library.
package inc.yukawa.chain.base.core.domain.change;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Embeddable
@Data
public class Change {

	/** "user" is reserved in PostgreSQL. */
	@Column(name = "change_user")
	private String user;

	private Instant date;
}
