/*
 * Criteria for finding accounts by userId, username and embedded status flags.
 */
package inc.yukawa.chain.security.filter;

import inc.yukawa.chain.security.domain.AccountStatus;

import lombok.Data;

@Data
public class AccountFilter {

	private String userId;

	private String username;

	private AccountStatus status;
}
