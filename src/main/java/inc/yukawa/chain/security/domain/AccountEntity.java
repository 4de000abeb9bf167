/*
 * Persistent account keyed by a caller-assigned userId string, with an embedded status and sets of
 * per-context role and group entries. The named entity graph "fullAccount" fetches each role
 * context with its roles and each group context with its groups in one load. Without it, these
 * collections stay lazy by JPA default.
 */
package inc.yukawa.chain.security.domain;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.NamedSubgraph;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@ToString
@NamedEntityGraph(name = "fullAccount", attributeNodes = {
		@NamedAttributeNode(value = "roleContexts", subgraph = "roles"),
		@NamedAttributeNode(value = "groupContexts", subgraph = "groups") }, subgraphs = {
		@NamedSubgraph(name = "roles", attributeNodes = @NamedAttributeNode("roles")),
		@NamedSubgraph(name = "groups", attributeNodes = @NamedAttributeNode("groups")) })
public class AccountEntity {

	// No @GeneratedValue, so userId must be set before the account is stored; Example and the
	// tests use UUID-based values.
	@Id
	private String userId;

	private String username;

	@Embedded
	private AccountStatus status;

	// Saving or deleting the account cascades to its contexts, and a context dropped from this set
	// is deleted. Both sets start empty, so callers can add to them directly.
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<RoleContext> roleContexts = new HashSet<>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<GroupContext> groupContexts = new HashSet<>();
}
