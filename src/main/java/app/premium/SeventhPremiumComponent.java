package app.premium;

// Component type that SeventhPremiumFragment injection casts to.
public interface SeventhPremiumComponent {}
