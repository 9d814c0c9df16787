// Stand-in for BidMachine's rendering protobuf enums: only the members this code calls.
package io.bidmachine.protobuf.rendering

class Rendering {
    class Phase {
        class Event {
            class Task {
                enum class TaskName { UNRECOGNIZED }
            }

            enum class EventName { UNRECOGNIZED }
        }

        class ViewComponent {
            enum class ViewComponentType { UNRECOGNIZED }
        }
    }

    class Image {
        enum class ScaleType { UNRECOGNIZED }
    }
}
