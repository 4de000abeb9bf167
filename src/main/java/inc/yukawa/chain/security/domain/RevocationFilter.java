/*
 * Query criteria for revocations: each set field narrows the match, the Range fields bound
 * instants, change filters on the embedded Change, and orAny adds alternatives.
 */
package inc.yukawa.chain.security.domain;

import inc.yukawa.chain.base.core.domain.change.ChangeFilter;

import java.time.Instant;
import java.util.List;

import lombok.Data;

import org.apache.commons.lang3.Range;

@Data
public class RevocationFilter {

	private Long revocationId;

	private String type;

	private String username;

	private String refreshTokenId;

	private Range<Instant> refreshTokenValidityRange;

	private Range<Instant> cutOffRange;

	private ChangeFilter change;

	/**
	 * Alternatives of which at least one must match, combined with the other fields. The tests
	 * show that an empty list imposes no condition.
	 */
	private List<RevocationFilter> orAny;
}
