/*
 * Persistent revocation record naming its type, user, optional refresh token id and validity, and
 * a cut-off instant. It implements Changeable, so its embedded Change records who stored it and
 * when, as the tests check.
 */
package inc.yukawa.chain.security.domain;

import inc.yukawa.chain.base.core.domain.change.Change;
import inc.yukawa.chain.base.core.domain.change.Changeable;

import java.time.Instant;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Entity
@Data
public class Revocation implements Changeable {

	@Id
	@GeneratedValue
	private Long revocationId;

	private String type;

	private String username;

	private String refreshTokenId;

	private Instant refreshTokenValidity;

	private Instant cutOff;

	@Embedded
	private Change change;
}
