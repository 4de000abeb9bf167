/*
 * Embedded account flags, kept as nullable Booleans in the owning account's table, so each may
 * stay unset.
 */
package inc.yukawa.chain.security.domain;

import javax.persistence.Embeddable;

import lombok.Data;

@Embeddable
@Data
public class AccountStatus {

	private Boolean enabled;

	private Boolean accountNonExpired;

	private Boolean accountNonLocked;

	private Boolean credentialsNonExpired;
}
