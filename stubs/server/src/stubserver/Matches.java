// Stand-in backend: matches (GetMatches, GetUserMatchesCount, GetMatchedUserInfo, ...).
package stubserver;

final class Matches {

	static void register() {
	}
}
