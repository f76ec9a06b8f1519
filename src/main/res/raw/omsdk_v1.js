// Placeholder for the OM SDK script that the ad SDK loads from this raw resource; the script itself is not shipped.
