package libs.common.events.data;

/** One delivery of a message posted on the {@link libs.common.events.EventBus}. */
public class BusEvent {}
