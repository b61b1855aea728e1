// Stand-in backend: trips and schedules (AddTrip, GetActiveTrips, GetSchedules, ModifyTripTime, DeleteTrip, ...).
package stubserver;

final class Trips {

	static void register() {
	}
}
