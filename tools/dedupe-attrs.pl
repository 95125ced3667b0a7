#!/usr/bin/perl
# Several AARs (support 28 beside androidx) define the same attr. Over the res folders in the order
# given (the order of aapt's -S list), the first definition with a format wins; a later one becomes a
# plain reference inside a declare-styleable and is dropped at top level.
# Usage: dedupe-attrs.pl RES_DIR...
use strict; use warnings; use File::Find;
my %seen;
for my $res (@ARGV) {
    my @files;
    find(sub { push @files, $File::Find::name if /\.xml$/ && $File::Find::dir =~ m{/values[^/]*$} }, $res);
    for my $f (sort @files) {
        open(my $h, '<:raw', $f) or die $!; local $/; my $s = <$h>; close $h;
        my $o = $s; my %here;
        $s =~ s{(<declare-styleable\b.*?</declare-styleable>)|(\s*<attr\b([^>]*?)(?:/>|>.*?</attr>))}{
            my ($blk, $all, $a) = ($1, $2, $3);
            if (defined $blk) { styleable($blk, \%here) }
            else { my $n = name($a);
                   if ($n !~ /^android:/ && $seen{$n}) { '' } else { $here{$n} = 1; $all } }
        }gse;
        $seen{$_} = 1 for keys %here;
        if ($s ne $o) { open(my $w, '>:raw', $f) or die $!; print $w $s; close $w; }
    }
}
sub name { $_[0] =~ /\bname="([^"]+)"/ ? $1 : '' }
sub styleable {
    my ($blk, $here) = @_;
    $blk =~ s{<attr\b([^>]*?)(?:/>|>(.*?)</attr>)}{
        my ($whole, $a, $body) = ($&, $1, $2);
        my $n = name($a);
        my $def = ($a =~ /format=/) || (defined $body && $body =~ /<enum|<flag/);
        if ($n =~ /^android:/ || !$def) { $whole }
        elsif ($seen{$n} || $here->{$n}) { "<attr name=\"$n\"/>" }
        else { $here->{$n} = 1; $whole }
    }gse;
    $blk
}
