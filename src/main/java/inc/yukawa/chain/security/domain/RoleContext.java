/*
 * Entity for the role names an account holds within one named context. Its id is generated on
 * insert, so callers pass null as the first argument of the all-args constructor (id, context,
 * roles).
 */
package inc.yukawa.chain.security.domain;

import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class RoleContext {

	@Id
	@GeneratedValue
	private Long id;

	private String context;

	/**
	 * Stored in its own collection table keyed by this context's id.
	 */
	@ElementCollection
	private Set<String> roles;
}
