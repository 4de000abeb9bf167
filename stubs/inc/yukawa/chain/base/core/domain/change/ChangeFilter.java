// Stand-in for the base library.
package inc.yukawa.chain.base.core.domain.change;

import java.time.Instant;

import lombok.Data;

import org.apache.commons.lang3.Range;

@Data
public class ChangeFilter {

	private String user;

	private Range<Instant> date;
}
