package gotit;

/** An in-app purchase has unlocked its feature. */
public class PurchaseEvent {
}
